package nz.co.garlerex.android.movie.abc.feature.concessions;

import java.io.Serializable;
import java.util.UUID;

/**
 * What the concession pop-up is asked to do: add the item, or edit one basket line of it.
 */
public class ConcessionEditRequest implements Serializable {
    private final String itemId;
    private final UUID selectionId;
    private final boolean showSnackbar;

    /**
     * Serializable, so it can travel in a Bundle or an Intent extra.
     */
    private ConcessionEditRequest(String itemId, UUID selectionId, boolean showSnackbar) {
        this.itemId = itemId;
        this.selectionId = selectionId;
        this.showSnackbar = showSnackbar;
    }

    public static ConcessionEditRequest createForAdding(String itemId) {
        // Adding never offers the snackbar.
        return new ConcessionEditRequest(itemId, null, false);
    }

    /**
     * When deleteButtonEnabled is set the line may be emptied, and the change is offered for undo.
     */
    public static ConcessionEditRequest createForEditing(String itemId, UUID selectionId, boolean deleteButtonEnabled) {
        // One flag drives both the delete button and the undo snackbar.
        return new ConcessionEditRequest(itemId, selectionId, deleteButtonEnabled);
    }

    public String getItemId() {
        return itemId;
    }

    public UUID getSelectionId() {
        return selectionId;
    }

    public boolean isAddMode() {
        // A null selection id alone marks add mode; editing needs the id of a basket line.
        return selectionId == null;
    }

    public boolean isShowSnackbar() {
        return showSnackbar;
    }
}
