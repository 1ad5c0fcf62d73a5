/*
 * Holds loyalty preference data in memory: preference types, genres, cinemas, loyalty settings and
 * member field settings. The setters store the given list or object as is, and the getters return
 * it without copying. Every field starts as null, so each getter returns null until its setter is
 * called. Id lookups scan the type and genre lists.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.List;

import unnamed.Preconditions;
import unnamed.LoyaltyCinema;
import unnamed.LoyaltyGenre;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings;
import unnamed.MemberFieldSettings;
import unnamed.PreferenceType;

public class PreferenceData
{
    private List<PreferenceType> mPreferenceTypes = null;

    private List<LoyaltyGenre> mLoyaltyGenres = null;
    private List<LoyaltyCinema> mLoyaltyCinemas = null;

    private LoyaltySettings mSettings;
    private MemberFieldSettings mMemberFieldSettings;

    /**
     * Only genres, cinemas and member field settings are checked, so this can return true while
     * the preference types or the loyalty settings are still null.
     */
    public boolean hasData()
    {
        return mLoyaltyGenres != null
            && mLoyaltyCinemas != null
            && mMemberFieldSettings != null;
    }

    public List<PreferenceType> getPreferenceTypes()
    {
        return mPreferenceTypes;
    }

    public void setPreferenceTypes(List<PreferenceType> mPreferenceTypes)
    {
        this.mPreferenceTypes = mPreferenceTypes;
    }

    /**
     * Linear scan returning the first type whose ID equals id, or null when the list is unset or
     * nothing matches; id is checked first because equals is called on it.
     */
    public PreferenceType getPreferenceTypeById(String id)
    {
        Preconditions.checkNotNull(id, "id");
        if (mPreferenceTypes != null)
        {
            for (PreferenceType preferenceType : mPreferenceTypes)
            {
                if (id.equals(preferenceType.ID))
                    return preferenceType;
            }
        }

        return null;
    }

    public List<LoyaltyGenre> getLoyaltyGenres()
    {
        return mLoyaltyGenres;
    }

    public void setLoyaltyGenres(List<LoyaltyGenre> mLoyaltyGenres)
    {
        this.mLoyaltyGenres = mLoyaltyGenres;
    }

    /**
     * Linear scan returning the first genre whose ID equals id, or null when the list is unset or
     * nothing matches; unlike getPreferenceTypeById, it does no null check on id.
     */
    public LoyaltyGenre getGenreById(String id)
    {
        if (mLoyaltyGenres != null)
        {
            for (LoyaltyGenre genre : mLoyaltyGenres)
            {
                if(genre.ID.equals(id))
                {
                    return genre;
                }
            }
        }

        return null;
    }

    public List<LoyaltyCinema> getLoyaltyCinemas()
    {
        return mLoyaltyCinemas;
    }

    public void setLoyaltyCinemas(List<LoyaltyCinema> mLoyaltyCinemas)
    {
        this.mLoyaltyCinemas = mLoyaltyCinemas;
    }

    public void setLoyaltySettings(LoyaltySettings settings)
    {
        this.mSettings = settings;
    }

    public LoyaltySettings getSettings()
    {
        return mSettings;
    }

    public MemberFieldSettings getMemberFieldSettings()
    {
        return mMemberFieldSettings;
    }

    public void setMemberFieldSettings(MemberFieldSettings metaData)
    {
        this.mMemberFieldSettings = metaData;
    }

}
