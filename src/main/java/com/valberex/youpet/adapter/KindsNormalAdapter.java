/*
 * Builds the same sectioned pet-kind list from a mixed list, but with the normal title and kind
 * layouts: String entries become headings and PetList entries become tappable kind rows. Data
 * flows from the caller's list through getItemViewType, which checks each entry's class, to
 * onCreateViewHolder and onBindViewHolder, and taps report the tapped PetList to the
 * OnItemClickListener.
 */
package com.valberex.youpet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valberex.youpet.R;
import com.valberex.youpet.model.PetList;
import com.rey.material.widget.LinearLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KindsNormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TITLE and PET_LIST must differ, since onCreateViewHolder treats any code other than TITLE as
     * a kind row.
     */
    private int TITLE = 0;
    private final int PET_LIST = 1;

    /**
     * Used as given with no copy, so the caller notifies the adapter after changing it; a null
     * list becomes an empty one.
     */
    private List datas;
    private Context mContext;
    private LayoutInflater inflater;

    public KindsNormalAdapter(Context context, List data) {
        this.datas = data == null ? new ArrayList<>() : data;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only String entries become titles, e.g. a list ["Cats", petA] yields a title row at 0
        // and a kind row at 1.
        if (datas.get(position) instanceof String) {
            return TITLE;
        } else {
            return PET_LIST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_kind_normal_title, parent, false));
        } else {
            return new KindsViewHolder(inflater.inflate(R.layout.item_kinds_normal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The entry is cast back to String because getItemViewType only gave the title type to
            // String entries.
            titleViewHolder.mTvTitle.setText((String) datas.get(position));
        } else if (holder instanceof KindsViewHolder) {
            PetList pet = (PetList) datas.get(position);
            KindsViewHolder petViewHolder = (KindsViewHolder) holder;
            petViewHolder.mTvName.setText(pet.getName());

            // A remote icon is used when present; otherwise the bundled dog, cat or cattle image
            // is chosen by the type string.
            if (pet.getIcon().length() != 0) {
                Picasso.with(mContext).load(pet.getIcon()).into(petViewHolder.mImgIcon);
            } else {
                switch (pet.getType()) {
                    case "dog":
                        Picasso.with(mContext).load(R.mipmap.dog_icon).into(petViewHolder.mImgIcon);
                        break;
                    case "cat":
                        Picasso.with(mContext).load(R.mipmap.cat).into(petViewHolder.mImgIcon);
                        break;
                    case "cattle":
                        Picasso.with(mContext).load(R.mipmap.cattle).into(petViewHolder.mImgIcon);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;

        private TitleViewHolder(@NonNull View view) {
            super(view);
            mTvTitle = view.findViewById(com.brabevex.R.id.tv_title);
        }
    }


    /**
     * Finds the icon, name and clickable container once per holder and wires the tap handler
     * there.
     */
    private class KindsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgIcon;
        private TextView mTvName;
        private LinearLayout mLl;


        private KindsViewHolder(@NonNull View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.img_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mLl = view.findViewById(R.id.ll);

            // getLayoutPosition is taken at tap time so a recycled holder reports its current row;
            // the listener field is also read then, so it may be set after binding.
            mLl.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((PetList) datas.get(getLayoutPosition()));
                }
            });

        }
    }


    /**
     * Stays null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PetList pet);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
