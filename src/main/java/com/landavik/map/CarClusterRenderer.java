/*
 * Draws car markers for a clustered map: a lone car becomes a bitmap of the inflated car image
 * view, and a group of two or more becomes a badge showing how many cars it holds. Each icon comes
 * from an IconGenerator that renders one shared, reused view into a bitmap. The badge text is
 * rewritten before each render, so every cluster bitmap shows its own count. The clustering
 * library calls the before-render hooks when it first creates a marker and the update hooks when
 * it reuses an existing one.
 */
package com.landavik.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

/**
 * Draws marker on map using SingeCarItemView or displays a cluster with number of cars.
 */
public class CarClusterRenderer extends DefaultClusterRenderer<CarClusterItem> {
  private final IconGenerator iconGenerator;
  private final IconGenerator carClusterIconGenerator;
  private final ImageView singleCarImageView;
  private final TextView carClusterTextView;

  public CarClusterRenderer(Context context, GoogleMap map,
                            ClusterManager<CarClusterItem> clusterManager) {
    super(context, map, clusterManager);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated without a parent so it can serve as the generator's content view; this one view is
    // rendered again for every car.
    singleCarImageView = (ImageView) inflater.inflate(R.layout.view_single_car_item, null);

    iconGenerator = new IconGenerator(context);
    // A null background makes the generator draw only the content view, without its default bubble
    // frame.
    iconGenerator.setBackground(null);
    iconGenerator.setContentView(singleCarImageView);

    carClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    carClusterIconGenerator.setBackground(null);
    // The badge view is attached to its generator in getClusterIcon, right after its text is set,
    // not here.
    carClusterTextView = (TextView) inflater.inflate(R.layout.view_car_cluster_badge, null);
  }

  @Override
  protected void onBeforeClusterItemRendered(CarClusterItem car, MarkerOptions markerOptions) {
    // The bitmap is rendered from the shared car view alone and does not read the car item, so
    // every single car gets the same icon.
    final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
    markerOptions.icon(icon);
  }

  @Override
  protected void onClusterItemUpdated(CarClusterItem car, Marker marker) {
    final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
    marker.setIcon(icon);
  }

  private BitmapDescriptor getClusterIcon(Cluster<CarClusterItem> cluster) {
    // The count goes into the one shared badge view, overwriting the previous cluster's text, e.g.
    // a cluster of 12 cars renders as "12".
    carClusterTextView.setText(String.valueOf(cluster.getSize()));
    carClusterIconGenerator.setContentView(carClusterTextView);
    return BitmapDescriptorFactory.fromBitmap(carClusterIconGenerator.makeIcon());
  }

  @Override
  protected void onBeforeClusterRendered(Cluster<CarClusterItem> cluster,
                                         MarkerOptions markerOptions) {
    BitmapDescriptor icon = getClusterIcon(cluster);
    markerOptions.icon(icon);
  }

  @Override
  protected void onClusterUpdated(Cluster<CarClusterItem> cluster, Marker marker) {
    BitmapDescriptor icon = getClusterIcon(cluster);
    marker.setIcon(icon);
  }

  @Override
  protected boolean shouldRenderAsCluster(Cluster<CarClusterItem> cluster) {
    // Any group of two or more cars shows as a count badge; only a lone car keeps the car icon.
    return cluster.getSize() > 1;
  }
}
