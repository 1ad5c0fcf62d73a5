/*
 * Models a payment reply whose fields Gson fills from JSON, with getters and a helper that pulls a
 * token out of the redirect URL.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResponse {

    public String PaymentRedirectUrl;
    public String ErrorDescription;
    public ResultCode Result;
    public int ExtendedResultCode;

    @SerializedName("ApplicationLaunchData")
    public List<LaunchData> ApplicationLaunchData;

    @SerializedName("Token")
    private String mToken;

    public String getTokenFromRedirectUrl() {
        if (PaymentRedirectUrl != null) {
            // Takes the text after a single '=' in the URL: "a?t=abc" gives "abc", while no '=' or
            // more than one gives null.
            String[] splitUrl = PaymentRedirectUrl.split("=");
            if (splitUrl.length == 2) {
                return splitUrl[1];
            }
        }
        return null;
    }

    public String getRedirectUrl() {
        return PaymentRedirectUrl;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public List<LaunchData> getApplicationLaunchData() {
        return ApplicationLaunchData;
    }

    public String getToken() {
       return mToken;
    }

}
