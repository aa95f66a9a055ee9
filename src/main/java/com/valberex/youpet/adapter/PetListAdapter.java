/*
 * Binds each Pet to a swipeable list row: convert fills the nickname, type and kind labels, loads
 * the head image with Glide, picks an authentication badge and wires three click targets. The row
 * body, the edit button and the delete button all report through one OnItemClickListener given to
 * setOnItemClickListener. Handlers read that field when tapped, not when bound, so the listener
 * may be set after rows are already on screen. With no listener set, taps do nothing and the swipe
 * menu is not closed.
 */
package com.valberex.youpet.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valberex.youpet.R;
import com.valberex.youpet.model.Pet;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabevex.widget.CircleImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

//萌宠头像列表
public class PetListAdapter extends BaseQuickAdapter<Pet, BaseViewHolder> {
    public PetListAdapter(int layoutResId, @Nullable List<Pet> data) {
        super(layoutResId, data);
    }

    /**
     * Shared by the click handlers of every bound row; null until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    protected void convert(BaseViewHolder holder, Pet pet) {
        // tv_type first gets the raw type string; the switch below overwrites it only for dog, cat
        // and cattle, so any other type is shown exactly as received.
        holder.setText(R.id.tv_nickname, pet.getNickName())
                .setText(R.id.tv_type, pet.getType())
                .setText(R.id.tv_kind, pet.getKind());
        switch (pet.getType()) {
            case "dog":
                holder.setText(R.id.tv_type, "萌狗");
                break;
            case "cat":
                holder.setText(R.id.tv_type, "萌猫");
                break;
            case "cattle":
                holder.setText(R.id.tv_type, "萌牛");
                break;
        }
        // An empty head image path falls back to the bundled pet_cat image; otherwise the gray
        // color is shown while the remote image loads into the circular view.
        if (pet.getHeadImg().length() != 0)
            Glide.with(mContext).load(pet.getHeadImg()).placeholder(R.color.gray_7fa).into((CircleImageView) holder.getView(R.id.img_head));
        else
            Glide.with(mContext).load(R.mipmap.pet_cat).into((CircleImageView) holder.getView(R.id.img_head));
        // Status 0, 1 and 2 select the un-attested, attesting and attested badges; any other value
        // sets no image on this view.
        switch (pet.getAuthStatus()) {
            case 0:
                ((ImageView) holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.un_attestated);
                break;
            case 1:
                ((ImageView) holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.attestating);
                break;
            case 2:
                ((ImageView) holder.getView(R.id.img_attestation_status)).setImageResource(R.mipmap.attestated);
                break;
        }
        final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.menu_layout);
        // The position is read when the row is tapped, not when it was bound, so it matches the
        // row's current place in the list.
        holder.getView(R.id.ll_item).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getLayoutPosition());
            }
        });
        // Edit hands over only the pet id captured at bind time, then shuts the swipe menu with
        // quickClose so the row is not left open.
        holder.getView(R.id.tv_edit).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onEdit(pet.getId());
                swipeMenuLayout.quickClose();
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Delete passes both the id and the current layout position, so the caller can
                // identify the pet and remove the row by index.
                onItemClickListener.onDelete(pet.getId(), holder.getLayoutPosition());
                swipeMenuLayout.quickClose();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a row tap (position), the edit action (pet id) and the delete action (pet id
     * plus position).
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onEdit(String id);

        void onDelete(String id, int position);
    }
}
