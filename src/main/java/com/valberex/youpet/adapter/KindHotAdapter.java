/*
 * Shows a sectioned list of pet kinds in which plain String entries become title rows and PetList
 * entries become kind rows, in the order the list gives them. getItemViewType checks each entry's
 * runtime class, onCreateViewHolder inflates the hot-list title or kind layout, and
 * onBindViewHolder fills the text and icon. Tapping a kind row hands its PetList to the registered
 * OnItemClickListener.
 */
package com.valberex.youpet.adapter;

import android.annotation.SuppressLint;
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

public class KindHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder.
     */
    private int TITLE = 0;
    private int PETLIST = 1;

    /**
     * Raw list mixing String titles with PetList items; any non-String entry is cast to PetList
     * when bound, so only those two types belong here.
     */
    private List datas;
    private Context mContext;
    private LayoutInflater inflater;

    @SuppressLint("CheckResult")
    public KindHotAdapter(Context context, List data) {
        this.datas = data == null ? new ArrayList<>() : data;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry's class alone decides its row type, e.g. ["Dogs", pet1, pet2] gives one title
        // row and then two kind rows.
        if (datas.get(position) instanceof String) {
            return TITLE;
        } else {
            return PETLIST;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new KindHotAdapter.TitleViewHolder(inflater.inflate(R.layout.item_kind_hot_title, parent, false));
        } else {
            return new KindHotAdapter.KindsViewHolder(inflater.inflate(R.layout.item_kinds_hot, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KindHotAdapter.TitleViewHolder) {
            KindHotAdapter.TitleViewHolder titleViewHolder = (KindHotAdapter.TitleViewHolder) holder;
            titleViewHolder.mTvTitle.setText((String) datas.get(position));
        } else if (holder instanceof KindHotAdapter.KindsViewHolder) {
            // The cast holds for the entries this holder type is created for, since every
            // non-String entry is expected to be a PetList.
            PetList pet = (PetList) datas.get(position);
            KindHotAdapter.KindsViewHolder petViewHolder = (KindHotAdapter.KindsViewHolder) holder;
            petViewHolder.mTvName.setText(pet.getName());

            // A non-empty icon address is loaded from the network; otherwise the type string picks
            // a bundled dog, cat or cattle image.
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


    private class KindsViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgIcon;
        private TextView mTvName;
        private LinearLayout mLl;


        private KindsViewHolder(@NonNull View view) {
            super(view);
            mImgIcon = view.findViewById(R.id.img_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mLl = view.findViewById(R.id.ll);

            // The position is read when tapped, so a reused holder passes the item it currently
            // shows; title rows set no listener, so the PetList cast only meets kind entries.
            mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick((PetList)datas.get(getLayoutPosition()));
                    }
                }
            });
        }
    }


    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Unlike a position-based callback, this one passes the PetList itself.
     */
    public interface OnItemClickListener {
        void onItemClick(PetList pet);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
