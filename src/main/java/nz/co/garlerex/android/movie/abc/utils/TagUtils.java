package nz.co.garlerex.android.movie.abc.utils;

import nz.co.garlerex.android.movie.abc.R;

/*
 External files can use this to set like below if preferred over setting the tag from within the
 layout file as in the following example.
 Usage example:
    Object object = button.getTag(TAG_MAIN_TEXT);
 */
public class TagUtils {
    /**
     * View tag key holding a button's main text, read back by
     * StatefulProgressButtonUtils.saveState.
     */
    public static final int TAG_MAIN_TEXT = R.id.tag_main_text;
}
