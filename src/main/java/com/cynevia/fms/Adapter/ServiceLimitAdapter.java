/*
 * Lists ServiceLimtModel items in an adapter view, one row of layout_category_item per item with
 * its service limit text. It relies on the list passed in, held by reference, for the count, the
 * items and each row's text.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevia.fms.Models.ServiceLimtModel;
import com.cynevia.fms.R;

import java.util.List;

public class ServiceLimitAdapter extends BaseAdapter {

    List<ServiceLimtModel> serviceLimtModelList;

    Context context;


    public ServiceLimitAdapter(Context context, List<ServiceLimtModel> serviceLimtModelList) {
        this.context = context;
        this.serviceLimtModelList = serviceLimtModelList;
    }

    @Override
    public int getCount() {
        return serviceLimtModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceLimtModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a missing row is inflated; a reused one keeps its layout and gets fresh text below.
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_item, parent, false);
        ServiceLimtModel serviceLimtModel=serviceLimtModelList.get(position);
        TextView txt_catergory=convertView.findViewById(R.id.txt_catergory);
        txt_catergory.setText(serviceLimtModel.getService_limit());


        return convertView;
    }
}
