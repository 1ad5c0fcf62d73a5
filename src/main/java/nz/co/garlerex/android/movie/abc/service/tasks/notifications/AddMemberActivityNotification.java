/*
 * Holds a list of member activity items alongside the task state passed to the base notification;
 * the list reference is stored as given and stays null until setItems is called.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.notifications;

import java.util.List;

import nz.co.garlerex.android.movie.abc.service.tasks.TaskState;

import unnamed.MemberActivity;

public class AddMemberActivityNotification extends TaskNotification {

    private List<MemberActivity> mItems;

    public AddMemberActivityNotification(TaskState state) {
        super(state);
    }

    public void setItems(List<MemberActivity> items) {
        mItems = items;
    }

    public List<MemberActivity> getItems() {
        return mItems;
    }
}
