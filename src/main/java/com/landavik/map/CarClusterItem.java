package com.landavik.map;

import com.landavik.location.Coordinate;
import com.landavik.util.MapsUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A car near the pin, as an item of the car clusters. Two items are equal when they are the same
 * car at the same position, so a car that moved counts as a new item.
 */
public class CarClusterItem implements ClusterItem {

    /**
     * Together with the coordinate, this decides equality.
     */
    private final String id;
    private final Coordinate coordinate;

    public CarClusterItem(String id, Coordinate coordinate) {
        this.id = id;
        this.coordinate = coordinate;
    }

    @Override
    public LatLng getPosition() {
        // Converted on every call from the coordinate.
        return MapsUtil.toLatLng(coordinate);
    }

    @Nullable
    @Override
    public String getTitle() {
        // Null: car markers carry no title.
        return null;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return null;
    }

    @Nullable
    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarClusterItem)) {
            return false;
        }
        CarClusterItem that = (CarClusterItem) o;
        // Coordinates compare by value, so a car that moved even slightly is a new item.
        return Objects.equals(id, that.id) && coordinate.equals(that.coordinate);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal items hash alike.
        return Objects.hash(id, coordinate);
    }
}
