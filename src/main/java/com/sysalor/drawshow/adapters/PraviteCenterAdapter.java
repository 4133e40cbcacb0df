/*
 * Shows a user's works as a grid with one header cell followed by up to six image cells. The list
 * passed in is untyped: element 0 must be the title String and the following elements
 * WorksInfoBean. getItemCount is fixed at 7 when the list has more than 4 elements and at 4
 * otherwise. Position 0 is the header and spans the whole row. Body positions with no matching
 * list element keep their slot but hide their card. Clicks on either kind of cell report their
 * view type and position through OnItemClickListener.
 */
package com.sysalor.drawshow.adapters;

import android.content.Context;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.App;
import com.sysalor.drawshow.bean.WorksInfoBean;
import com.sysalor.drawshow.adapters.LoadMoreRecyclerViewAdapter.BaseViewHolder;

import java.util.List;

public class PraviteCenterAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Mixed list: index 0 holds the title String and later indices hold WorksInfoBean.
     */
    private List mWorksInfo;

    private String mTitle;
    private static final int HEAD = 100;
    private static final int BODY = 101;

    private Context mContext;

    /**
     * The list must be non-empty and start with a String; otherwise this cast or get(0) throws.
     */
    public PraviteCenterAdapter(List worksInfoList, Context ctx) {
        mWorksInfo = worksInfoList;
        mTitle = (String) mWorksInfo.get(0);
        mContext = ctx;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only HEAD and BODY are created; any other view type would return null.
        BaseViewHolder holder = null;
        View view;
        if (viewType == HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_usercenter_item_head, null);
            holder = new HeadHolder(view);
        }
        if (viewType == BODY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_usercenter_item_body, null);
            holder = new BodyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == BODY) {
            // Example: a list of size 3 gives 4 cells, so positions 1 and 2 show works and
            // position 3 falls to the else branch with its card invisible. With size 10 only 7
            // cells exist, so works past index 6 are never shown.
            if (mWorksInfo.size() - 1 >= position) {
                String fileName = ((WorksInfoBean) mWorksInfo.get(position)).getFileName();
                // The image address is a fixed base with the file name appended after a separator.
                String url = "http://files.example/teacher/" + fileName;
                Glide.with(App.getInstance().mContext)
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.error_image)
                        .fitCenter()
                        .placeholder(R.drawable.empty_photo)
                        .dontAnimate()
                        .into(((BodyHolder) holder).img);
            } else {
                ((BodyHolder) holder).cardView.setVisibility(View.INVISIBLE);
            }

            ((BodyHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemViewType, position);
                    }
                }
            });
        } else if (itemViewType == HEAD) {
            // A title equal to "title" leaves the header text as set in the layout; any other
            // title gets the userworks_2 string appended.
            if (!"title".equals(mTitle)) {
                ((HeadHolder) holder).title.setText(mTitle + mContext.getResources().getString(R.string.userworks_2));
            }
            ((HeadHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemViewType, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With at most 7 cells, only position 0 is a header.
        return position % 7 == 0 ? HEAD : BODY;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; it makes the header fill a
        // full row and gives each body cell one span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position % 7 == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 elements (title plus 4 works) gives 7 cells; 4 elements gives 4 cells.
        return mWorksInfo.size() > 4 ? 7 : 4;
    }

    class HeadHolder extends BaseViewHolder {
        public View rootView;
        public TextView title;
        public TextView more;

        protected HeadHolder(View view) {
            super(view);
            rootView = view;
            title = (TextView) view.findViewById(R.id.title);
            more = (TextView) view.findViewById(R.id.more);
            // The "more" label is centered in code rather than by its layout.
            more.setGravity(Gravity.CENTER);
        }
    }

    class BodyHolder extends BaseViewHolder {
        public View rootView;
        public ImageView img;
        public ImageView flag;
        public CardView cardView;

        protected BodyHolder(View view) {
            super(view);
            rootView = view;
            img = (ImageView) view.findViewById(R.id.img);
            flag = (ImageView) view.findViewById(R.id.imgFlag);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

    /**
     * Public and may be null, in which case clicks do nothing.
     */
    public PraviteCenterAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PraviteCenterAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the cell's view type (HEAD or BODY) and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int viewType, int position);
    }
}
