/*
 * Shows a list of KmsDataModel items, one distance text per row, in an adapter view such as a
 * spinner, reusing the layout_category_main_item row. Count, items and positions come straight
 * from the list it was given, which is kept by reference.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.KmsModule.KmsDataModel;

import java.util.List;

public class DistanceSpinAdapter extends BaseAdapter {

    List<KmsDataModel> kmsDataModelList;

    Context context;


    public DistanceSpinAdapter(Context context, List<KmsDataModel> kmsDataModelList) {
        this.context = context;
        this.kmsDataModelList = kmsDataModelList;
    }

    @Override
    public int getCount() {
        return kmsDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return kmsDataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A view is inflated only when none is offered for reuse.
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_main_item, parent, false);
        KmsDataModel kmsDataModel=kmsDataModelList.get(position);
        // The row layout is shared with the category lists, so the distance goes into the view
        // with id txt_catergory.
        TextView txt_distance=convertView.findViewById(R.id.txt_catergory);
        txt_distance.setText(kmsDataModel.getDistance());


        return convertView;
    }
}
