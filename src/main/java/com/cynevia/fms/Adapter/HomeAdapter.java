/*
 * Shows service providers as cards in a RecyclerView and opens details or the phone dialer from
 * each card. Binding fills a card only when the provider's status is "0"; any other status blanks
 * its text, shows the local logo and makes the blur overlay visible. For a filled card with an
 * image name, getImageUrl asks the server for the image prefix, and on the answer Glide loads
 * prefix plus name. The image name kept as a tag on the image view lets a late answer for an
 * earlier item be dropped. Both click listeners read the provider captured at bind time.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.cynevia.fms.Activity.DetailsActivity;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageDataModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageModel;
import com.cynevia.fms.ResponseModel.ServiceProviderHomeModule.ServiceProviderHomeDataModel;
import com.cynevia.fms.Utils.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAdapter  extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    /**
     * Held by reference; getItemCount and binding read it directly, so it must not be null.
     */
    private List<ServiceProviderHomeDataModel> serviceProviderHomeDataModelList;
    private Context mContext;


    /**
     * Caches the card's views once per inflated row, so binding does no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_cmpy_name, txt_cmpy_address,txt_rating,txt_opens;
        public LinearLayout lin_call;
        public RatingBar rating_bar;
        public CardView cardView;
        public ImageView company_img;
        public RealtimeBlurView realtime_blur;

        public MyViewHolder(View view) {
            super(view);
            txt_cmpy_name = view.findViewById(R.id.txt_cmpy_name);
            txt_cmpy_address = view.findViewById(R.id.txt_cmpy_address);
            txt_rating= view.findViewById(R.id.txt_rating);
            txt_opens= view.findViewById(R.id.txt_opens);
            lin_call=view.findViewById(R.id.lin_call);
            rating_bar=view.findViewById(R.id.rating_bar);
            cardView=view.findViewById(R.id.cardView);
            company_img=view.findViewById(R.id.company_img);
            realtime_blur=view.findViewById(R.id.realtime_blur);
        }
    }


    public HomeAdapter(Context mContext, List<ServiceProviderHomeDataModel> serviceProviderHomeDataModelList) {
        this.mContext = mContext;
        this.serviceProviderHomeDataModelList = serviceProviderHomeDataModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context and not attached, as RecyclerView adds them
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_adapter_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Final so that the click listeners below can read this item when clicked.
        final ServiceProviderHomeDataModel serviceProviderHomeDataModel = serviceProviderHomeDataModelList.get(position);
        // The image name this holder now shows; a late answer for an earlier item is dropped.
        holder.company_img.setTag(R.id.company_img, serviceProviderHomeDataModel.getImage());

        // getStatus must not be null here, or equals throws while binding.
        if (serviceProviderHomeDataModel.getStatus().equals("0"))
        {
            holder.txt_cmpy_name.setText(serviceProviderHomeDataModel.getName());
            holder.txt_cmpy_address.setText(serviceProviderHomeDataModel.getAddress());
            holder.txt_rating.setText(serviceProviderHomeDataModel.getRating());
            // The rating string must parse as a float, e.g. "4.5" sets the bar to 4.5; text that
            // is not a number throws here.
            holder.rating_bar.setRating(Float.parseFloat(serviceProviderHomeDataModel.getRating()));
            holder.txt_opens.setText("Opens at "+serviceProviderHomeDataModel.getOpeningHours());

            // With no image name, the local logo is loaded at once and no request is made.
            if (serviceProviderHomeDataModel.getImage()!=null)
            {
                getImageUrl(holder,serviceProviderHomeDataModel.getImage());
            }
            else
            {
                Glide.with(mContext).load(R.drawable.lognew1).into(holder.company_img );
            }

            // Hidden explicitly because a recycled holder may still show the overlay from another
            // status.
            holder.realtime_blur.setVisibility(View.GONE);


        }
        else
        {
            // For this status the card is not filled in: what a reused holder showed is cleared.
            holder.txt_cmpy_name.setText("");
            holder.txt_cmpy_address.setText("");
            holder.txt_rating.setText("");
            holder.rating_bar.setRating(0);
            holder.txt_opens.setText("");
            // The same fallback logo replaces any image the recycled holder was showing.
            Glide.with(mContext).load(R.drawable.lognew1).into(holder.company_img );
            holder.realtime_blur.setVisibility(View.VISIBLE);

        }
        // Listeners are set again on every bind, replacing those from the holder's previous item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(mContext, DetailsActivity.class);
                // DetailsActivity receives the provider id under the key "service".
                i.putExtra("service",serviceProviderHomeDataModel.getId());
                mContext.startActivity(i);
            }
        });

        holder.lin_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number=serviceProviderHomeDataModel.getPhone();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",number, null));
                mContext.startActivity(callIntent);
            }
        });
    }
    /**
     * Fetches the image prefix on each call, then loads prefix plus img into this holder's image
     * view, unless the holder has been bound to another image meanwhile. The result arrives
     * asynchronously on the callback.
     */
    private void getImageUrl(final MyViewHolder holder, final String img) {
        try {
            Call<GetImageModel> call = RetrofitClient
                    .getInstance().getApi().getImgUrl("url");
            call.enqueue(new Callback<GetImageModel>() {
                @Override
                public void onResponse(Call<GetImageModel> call, Response<GetImageModel> response) {
                    // Compares with the tag set during binding; if the holder now shows another
                    // item, this answer is ignored.
                    if (!img.equals(holder.company_img.getTag(R.id.company_img))) {
                        return;
                    }
                    try {
                        Gson gson = new Gson();

                        // The body is written to JSON and read back as a GetImageModel. A null
                        // body comes back as null, and the catch below shows the local logo.
                        String jsonInString = gson.toJson(response.body());
                        GetImageModel getImageModel = gson.fromJson(jsonInString, GetImageModel.class);
                        // Only status 1 leads to a network load; any other status shows the local
                        // logo.
                        if (getImageModel.getStatus()==1)
                        {
                            List<GetImageDataModel> getImageDataModelList = getImageModel.getData();

                            String service_img = "";

                            // Each pass overwrites service_img, so the last entry wins: with
                            // entries "p/" and "q/" the prefix is "q/". An empty list leaves it
                            // empty, and the bare image name is loaded.
                            for (int i = 0; i < getImageDataModelList.size(); i++) {
                                service_img = getImageDataModelList.get(i).getService();
                            }

                            String final_url = service_img + img;
                            // The logo shows while loading and stays if the URL fails to load.
                            Glide.with(mContext).load(final_url)
                                    .apply(RequestOptions.placeholderOf(R.drawable.lognew1).error(R.drawable.lognew1))
                                    .into(holder.company_img );

                        }
                        else {

                            Glide.with(mContext).load(R.drawable.lognew1).into(holder.company_img );
                        }


                    } catch (Exception e) {
                        Glide.with(mContext).load(R.drawable.lognew1).into(holder.company_img );
                        Log.d("Excetion", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<GetImageModel> call, Throwable t) {
                    // Failure is logged for every answer, even one for an item the holder no
                    // longer shows.
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    if (!img.equals(holder.company_img.getTag(R.id.company_img))) {
                        return;
                    }
                    Glide.with(mContext).load(R.drawable.lognew1).into(holder.company_img );

                }
            });
        } catch (Exception e) {
            // Catches only what is thrown while building or enqueuing the call; errors inside the
            // callbacks are handled there.
            Log.d("Excetion", e.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        return serviceProviderHomeDataModelList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
