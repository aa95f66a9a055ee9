/*
 * Shows home-page articles in a RecyclerView with two row layouts, one with a figure image and one
 * without. getItemViewType picks the layout from each article's figure, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills the title, read count, love state and a
 * pet-type icon. Both holders forward taps on the row and on the love icon to one shared
 * OnItemClickListener, passing only the row position, so the caller looks the article up in its
 * own list.
 */
package com.valberex.youpet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.model.HomeArticle;
import com.bumptech.glide.Glide;
import com.brabevex.widget.CircleImageView;
import com.brabevex.widget.RoundImageView;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; they must
     * stay distinct.
     */
    private int NO_PIC = 0;
    private int HAS_PIC = 1;

    /**
     * Held as given, not copied, so changes the caller makes to this list show up once it notifies
     * the adapter; a null list becomes an empty one.
     */
    private List<HomeArticle> datas;
    private Context mContext;
    private LayoutInflater inflater;

    @SuppressLint("CheckResult")
    public HomePageAdapter(Context context, List data) {
        this.datas = data == null ? new ArrayList<>() : data;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exactly empty figure string selects the no-picture layout; any other value is
        // passed to Glide as the image to load.
        if ("".equals(datas.get(position).getFigure())) {
            return NO_PIC;
        } else {
            return HAS_PIC;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than HAS_PIC falls through to the no-picture layout.
        if (viewType == HAS_PIC) {
            return new ArticleHasPicViewHolder(inflater.inflate(R.layout.item_home_article_has_pic, parent, false));
        } else {
            return new ArticleNoPicViewHolder(inflater.inflate(R.layout.item_home_article_no_pic, parent, false));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, decides which branch binds, so it always matches
        // the layout that onCreateViewHolder inflated.
        HomeArticle article = datas.get(position);
        if (holder instanceof ArticleNoPicViewHolder) {
            ArticleNoPicViewHolder noPicViewHolder = (ArticleNoPicViewHolder) holder;
            noPicViewHolder.mTvTitle.setText(article.getTitle());
            noPicViewHolder.mTvReadCount.setText(article.getReadCount() + "次浏览");
            // The love icon's selected state mirrors isLoved and is set on every bind, so a
            // recycled row never keeps the state of an earlier article.
            noPicViewHolder.mImgLove.setSelected(article.isLoved());
            // The type string picks a bundled icon, and unknown types fall back to the dog icon;
            // in this layout a gray placeholder shows until the icon loads.
            switch (article.getType()) {
                case "dog":
                    Picasso.with(mContext).load(R.mipmap.dog_icon).placeholder(R.color.gray_7fa).into(noPicViewHolder.mImgHead);
                    break;
                case "cat":
                    Picasso.with(mContext).load(R.mipmap.cat).placeholder(R.color.gray_7fa).into(noPicViewHolder.mImgHead);
                    break;
                case "cattle":
                    Picasso.with(mContext).load(R.mipmap.cattle).placeholder(R.color.gray_7fa).into(noPicViewHolder.mImgHead);
                    break;
                default:
                    Picasso.with(mContext).load(R.mipmap.dog_icon).placeholder(R.color.gray_7fa).into(noPicViewHolder.mImgHead);
                    break;
            }
        } else if (holder instanceof ArticleHasPicViewHolder) {
            ArticleHasPicViewHolder hasPicViewHolder = (ArticleHasPicViewHolder) holder;
            hasPicViewHolder.mTvTitle.setText(article.getTitle());
            hasPicViewHolder.mTvReadCount.setText(article.getReadCount() + "次浏览");
            hasPicViewHolder.mImgLove.setSelected(article.isLoved());
            // The figure is loaded with Glide, while the type icon below still uses Picasso and,
            // unlike the no-picture branch, has no placeholder.
            Glide.with(mContext).load(article.getFigure()).into(hasPicViewHolder.mImgFigure);
            switch (article.getType()) {
                case "dog":
                    Picasso.with(mContext).load(R.mipmap.dog_icon).into(hasPicViewHolder.mImgHead);
                    break;
                case "cat":
                    Picasso.with(mContext).load(R.mipmap.cat).into(hasPicViewHolder.mImgHead);
                    break;
                case "cattle":
                    Picasso.with(mContext).load(R.mipmap.cattle).into(hasPicViewHolder.mImgHead);
                    break;
                default:
                    Picasso.with(mContext).load(R.mipmap.dog_icon).into(hasPicViewHolder.mImgHead);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the views of the picture layout and registers the row and love-icon click handlers
     * once, when the holder is created.
     */
    private class ArticleHasPicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlItem;
        private TextView mTvTitle;
        private CircleImageView mImgHead;
        private TextView mTvName;
        private ImageView mImgLove;
        private TextView mTvReadCount;
        private RoundImageView mImgFigure;

        private ArticleHasPicViewHolder(@NonNull View view) {
            super(view);
            mLlItem = view.findViewById(R.id.ll_item);
            mTvTitle = view.findViewById(com.brabevex.R.id.tv_title);
            mImgHead = view.findViewById(R.id.img_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvReadCount = view.findViewById(R.id.tv_read_count);
            mImgLove = view.findViewById(R.id.img_love);
            mImgFigure = view.findViewById(R.id.img_figure);

            // getLayoutPosition is read at click time, so a holder reused for another row reports
            // its current position; the listener field is also read then, so setting it after
            // creation still works.
            mImgLove.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onLoveClick(getLayoutPosition());
                }
            });

            mLlItem.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Same as the picture holder minus the figure view, used for articles without a figure.
     */
    private class ArticleNoPicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlItem;
        private TextView mTvTitle;
        private CircleImageView mImgHead;
        private TextView mTvName;
        private ImageView mImgLove;
        private TextView mTvReadCount;

        private ArticleNoPicViewHolder(@NonNull View view) {
            super(view);
            mLlItem = view.findViewById(R.id.ll_item);
            mTvTitle = view.findViewById(com.brabevex.R.id.tv_title);
            mImgHead = view.findViewById(R.id.img_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvReadCount = view.findViewById(R.id.tv_read_count);
            mImgLove = view.findViewById(R.id.img_love);

            mImgLove.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onLoveClick(getLayoutPosition());
                }
            });

            mLlItem.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Null until setOnItemClickListener is called; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Both callbacks receive the row position, not the HomeArticle.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onLoveClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
