/*
 * Shows a list of TimeModel values in an adapter view, one layout_category_item row each, with the
 * item's time as its text. Rows are recycled when the view offers one.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevia.fms.Models.TimeModel;
import com.cynevia.fms.R;

import java.util.List;

public class TimeAdapter extends BaseAdapter {

    List<TimeModel> timeModelList;
    Context context;


    public TimeAdapter(Context context, List<TimeModel> timeModelList) {
        this.context = context;
        this.timeModelList = timeModelList;
    }


    @Override
    public int getCount() {
        return timeModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change with the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_item, parent, false);
        TimeModel timeModel=timeModelList.get(position);
        TextView txt_catergory=convertView.findViewById(R.id.txt_catergory);
        // String.valueOf makes setText take the value as text; a bare int would instead be read as
        // a string resource id.
        txt_catergory.setText(String.valueOf(timeModel.getTime()));


        return convertView;
    }
}
