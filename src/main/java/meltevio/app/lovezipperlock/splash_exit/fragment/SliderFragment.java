/*
 * Shows one banner: onCreateView loads the image URL from its arguments with Glide and, on tap,
 * opens the Play Store details page for the stored link. createInstance fills those arguments
 * under the keys onCreateView reads.
 */
package meltevio.app.lovezipperlock.splash_exit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import meltevio.app.lovezipperlock.R;

public class SliderFragment extends Fragment {

    private String bannerLink;
    private String bannerImage;

    /**
     * The argument keys here must stay identical to the ones read in onCreateView.
     */
    public static SliderFragment createInstance(String bannerImage, String bannerLink) {
        Bundle args = new Bundle();
        args.putString("bannerImage", bannerImage);
        args.putString("bannerLink", bannerLink);
        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView ivGalleryImage = (ImageView) v.findViewById(R.id.ivGalleryImage);

        Bundle bundle = getArguments();
        // With no arguments both fields stay null, so the image is never loaded and taps do
        // nothing.
        if (bundle != null) {
            bannerImage = bundle.getString("bannerImage");
            bannerLink = bundle.getString("bannerLink");
            // The image loads only when both strings are non-empty; otherwise ivGalleryImage keeps
            // whatever the layout gives it.
            if (bannerLink != null && !bannerLink.equals("") && bannerImage != null && !bannerImage.equals("")) {
                Glide.with(getActivity())
                        .load(bannerImage)
                        .into(ivGalleryImage);
            }
        }

        // The listener is set regardless of the check above. bannerLink becomes the app id of a
        // Play Store details page, so a null or empty link opens nothing.
        ivGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerLink != null && !bannerLink.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bannerLink)));
                }
            }
        });
        return v;
    }
}
