/*
 * Shows a non-looping, swipeable row of VIP privilege images in a gallery layout, built on the
 * Banner widget. setData configures the banner and creates the adapter, whose holders load each
 * model's equity image into a rounded image view with Glide. refreshData redraws the pages around
 * a given index and needs setData to have run first, since mAdapter is only assigned there.
 */
package com.telmerel.sixjfkd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.telmerel.sixjfkd.R;
import com.telmerel.sixjfkd.loginAndVip.model.VipFuncConfigModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class VipPrivilegeDetailsView extends Banner<VipFuncConfigModel, VipPrivilegeDetailsView.Adapter> {

    private Adapter mAdapter;

    public VipPrivilegeDetailsView(Context context) {
        super(context);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refreshData(int index) {
        // Rebinds up to three positions centred on index, clamped at zero: index 0 covers 0 to 2
        // and index 5 covers 4 to 6.
        int start = Math.max(0, index - 1);
        mAdapter.notifyItemRangeChanged(start, 3);
    }

    public void setData(List<VipFuncConfigModel> list) {
        // 初始化配置
        isAutoLoop(false);
        setBannerGalleryEffect(25, 25, 18, 0.9f);
        // The adapter is kept in mAdapter so that refreshData can notify it later.
        setAdapter(mAdapter = new Adapter(this, list), false);
    }

    public static class Adapter extends BannerAdapter<VipFuncConfigModel, Adapter.Holder> {

        private final VipPrivilegeDetailsView mBannerView;

        public Adapter(VipPrivilegeDetailsView bannerView, List<VipFuncConfigModel> list) {
            super(list);
            mBannerView = bannerView;
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page inflates item_vip_privilege, which must contain the iv_head image view the
            // holder looks up.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege, parent, false));
        }

        @Override
        public void onBindView(Holder holder, VipFuncConfigModel data, int position, int size) {
            holder.onBindView(data);
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final QMUIRadiusImageView2 imageView2;

            public Holder(View itemView) {
                super(itemView);
                imageView2 = (QMUIRadiusImageView2) itemView.findViewById(R.id.iv_head);
            }

            public void onBindView(VipFuncConfigModel data) {
                // Each bind starts a new Glide load into the same view, so a reused holder shows
                // the image of the model now bound.
                Glide.with(imageView2.getContext()).load(data.getEquityImg()).into(imageView2);
            }
        }
    }

}
