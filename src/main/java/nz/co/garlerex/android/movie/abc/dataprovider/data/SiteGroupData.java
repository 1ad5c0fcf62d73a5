/*
 * Holds the site group list, hands out read-only copies of it, and throws NoDataAvailableException
 * until a list has been set. It also looks up one group by id.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.SiteGroup;

import com.google.common.collect.ImmutableList;

public class SiteGroupData implements VistaData<List<SiteGroup>> {
    private List<SiteGroup> mSiteGroups = null;


    @Override
    public List<SiteGroup> getData() throws NoDataAvailableException {
        if(mSiteGroups == null)
            throw new NoDataAvailableException();

        // Returns a snapshot that callers cannot modify; later setData calls do not change it, and
        // ImmutableList rejects null elements.
        return ImmutableList.copyOf(mSiteGroups);
    }

    @Override
    public void setData(List<SiteGroup> data) {
        mSiteGroups = data;
    }

    @Override
    public boolean hasData() {
        return mSiteGroups != null;
    }

    public SiteGroup getSiteGroupById(String id) {
        SiteGroup siteGroup = null;

        // A null or empty id returns null without searching; otherwise the first group with an
        // equal id is returned.
        if (id != null && !id.isEmpty()) {
            // Search the site groups if there is data
            if (mSiteGroups != null) {
                for (SiteGroup sg : mSiteGroups) {
                    if (sg.getId().equals(id)) {
                        siteGroup = sg;
                        break;
                    }
                }
            }

        }

        return siteGroup;
    }
}
