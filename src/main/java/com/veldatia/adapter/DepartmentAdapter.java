/*
 * Backs a RecyclerView list of plain strings, one row each, inflated from department_item, with at
 * most one row drawn as selected. The selection lives in the adapter's own position field. It
 * changes only when the caller passes an index to notifyDataSetChanged(int), which stores it and
 * rebinds every row. Taps on a row go to the OnItemClickListener as the row's displayed text, not
 * as an index. So the caller maps a tapped name back to an index if it wants to move the
 * highlight.
 */
package com.veldatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.RelativeLayout;
import com.rey.material.widget.TextView;
import com.xing.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {

    /**选定的位置**/
    private int position=RecyclerView.NO_POSITION;


    /**
     * Stores the new selection before the full refresh so onBindViewHolder sees it; rebinding
     * everything clears the old highlight and draws the new one in one pass.
     */
    public void notifyDataSetChanged(int position) {
        this.position=position;
        notifyDataSetChanged();
    }

    /**
     * Both the row container and its text view forward the same tap, so a tap anywhere on the row
     * reports the row's current text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout mRl;
        private TextView mTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRl =itemView.findViewById(R.id.mRl);
            mTv=itemView.findViewById(R.id.tv_name);
            mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onClick(mTv.getText().toString());
                    }

                }
            });
            mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onClick(mTv.getText().toString());
                    }

                }
            });
        }
    }

    private List datas;
    private LayoutInflater inflater;
    public DepartmentAdapter(Context context, List datas) {
        // A null list becomes an empty one, so getItemCount returns 0 rather than throwing.
        this.datas=datas==null?new ArrayList():datas;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.department_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The raw list must hold Strings; any other element type throws ClassCastException here.
        String string= (String) datas.get(position);
        holder.mTv.setText(string);
        holder.mTv.setSelected(this.position==position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**设置点击事件**/
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until set; taps are then silently ignored.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onClick(String name);
    }
}
