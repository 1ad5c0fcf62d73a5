/*
 * Base view for a session list row. The constructor inflates a shared layout into this vertical
 * LinearLayout and keeps its title and times containers. Subclasses call populate with their own
 * title text and tap handler. populate clears the times first, so calling it again on the same
 * view replaces the old times instead of adding to them.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.databinding.SessionTimeBinding;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.SessionTapEvent;
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionItemModel;

/**
 * A session list row: a title over the row's session times, with a divider under every row but
 * the last.
 */
public abstract class SessionRowView extends LinearLayout {
    private final TextView title;
    private final LinearLayout times;

    protected SessionRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's children go straight into this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_session_row, this, true);
        title = findViewById(R.id.session_row_title);
        times = findViewById(R.id.session_row_times);
    }

    protected void populate(String titleText, List<SessionItemModel> sessions, SessionTapEvent tapEvent, boolean isLast) {
        title.setText(titleText);
        times.removeAllViews();
        for (SessionItemModel session : sessions) {
            // Each session gets its own time binding, added to times, and all of them share one
            // tap event. An empty list leaves only the title and the divider.
            SessionTimeBinding binding = SessionTimeBinding.inflate(LayoutInflater.from(getContext()), times, true);
            binding.setSessionItem(session);
            binding.setSessionTapEvent(tapEvent);
        }
        findViewById(R.id.session_row_divider).setVisibility(isLast ? GONE : VISIBLE);
    }
}
