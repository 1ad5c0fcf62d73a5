/*
 * Reserves space above each row that opens a section of an ISectionedListAdapter and paints that
 * section's header into it. getItemOffsets asks hasHeader whether a row opens a section and, if
 * so, adds the header's measured height above the row. onDraw walks the visible children and draws
 * the header into that space. Both go through getHeader, which reuses one holder per section id,
 * rebinds it for the row and measures it, so the offset and the drawing use the same height.
 */
package nz.co.garlerex.android.movie.abc.adapters.decorators.sections;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the section headers of an ISectionedListAdapter's list: one above the first row of each
 * section, in room left above that row. Rows with the section id RecyclerView.NO_ID have none.
 */
public class SectionHeaderDecoration<VH extends RecyclerView.ViewHolder> extends RecyclerView.ItemDecoration {
    private final ISectionedListAdapter<VH> adapter;
    /**
     * One holder per section id, created on first use and kept for the decoration's lifetime;
     * every row of a section reuses it.
     */
    private final Map<Long, VH> headers = new HashMap<>();

    public SectionHeaderDecoration(ISectionedListAdapter<VH> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, hasHeader(position) ? getHeader(parent, position).getMeasuredHeight() : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(row);
            if (hasHeader(position)) {
                View header = getHeader(parent, position);
                header.layout(0, 0, parent.getWidth(), header.getMeasuredHeight());
                c.save();
                // Puts the header's bottom at the row's top minus its top margin, filling the
                // space getItemOffsets reserved: a row top of 200, top margin of 8 and header
                // height of 40 draw the header from 152 to 192.
                c.translate(0, row.getTop() - ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin - header.getMeasuredHeight());
                header.draw(c);
                c.restore();
            }
        }
    }

    private boolean hasHeader(int position) {
        long sectionId = adapter.getSectionId(position);
        // Ids 5, 5, 7 give headers at positions 0 and 2. Ids NO_ID, 7 give one at position 1 only,
        // because a row after a NO_ID row still opens its own section.
        return sectionId != RecyclerView.NO_ID && (position == 0 || sectionId != adapter.getSectionId(position - 1));
    }

    /**
     * The header of the section of the row at position, bound and measured.
     */
    private View getHeader(RecyclerView parent, int position) {
        VH holder = headers.get(adapter.getSectionId(position));
        if (holder == null) {
            holder = adapter.onCreateSectionViewHolder(parent);
            headers.put(adapter.getSectionId(position), holder);
        }
        adapter.onBindSectionViewHolder(holder, position);
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return holder.itemView;
    }
}
