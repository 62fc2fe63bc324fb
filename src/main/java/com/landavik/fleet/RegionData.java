package com.landavik.fleet;

import com.landavik.network.booking.model.GetRegionDataResponseModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * What the server says about a position: the fleets serving it, and a message when there is one.
 */
public class RegionData {

    private final List<Fleet> fleets;
    @Nullable
    private final Message message;

    private RegionData(List<Fleet> fleets, @Nullable Message message) {
        this.fleets = fleets;
        this.message = message;
    }

    /**
     * Null lists in the response are read as empty. No fleets gives an empty list, and a fleet
     * without order attributes gets an empty one.
     */
    public static RegionData create(GetRegionDataResponseModel model) {
        List<Fleet> fleets = new ArrayList<>();
        if (model.fleets != null) {
            for (GetRegionDataResponseModel.FleetModel fleet : model.fleets) {
                // Ids are taken as given; duplicates are kept.
                fleets.add(new Fleet(fleet.id, fleet.orderAttributes == null ? new ArrayList<>() : fleet.orderAttributes));
            }
        }
        // Null when the response has no message; its fields are copied as they are.
        Message message = model.message == null ? null
                : new Message(model.message.title, model.message.body, model.message.endTime);
        return new RegionData(fleets, message);
    }

    @Nullable
    public Message getMessage() {
        return message;
    }

    /**
     * False both for an empty list and for a null one in the response.
     */
    public boolean hasFleets() {
        return !fleets.isEmpty();
    }

    /**
     * The held list itself, not a copy.
     */
    public List<Fleet> getFleets() {
        return fleets;
    }

    /**
     * A fleet at the position, as the product a booking names.
     */
    public static class Fleet implements Product {
        private final String id;
        private final List<String> orderAttributes;

        /**
         * Package-private, so fleets are built in this package, as create does.
         */
        Fleet(String id, List<String> orderAttributes) {
            this.id = id;
            this.orderAttributes = orderAttributes;
        }

        @Override
        public String getId() {
            return id;
        }

        /**
         * The car options (order attributes) the fleet's cars can have.
         */
        public List<String> getOrderAttributes() {
            return orderAttributes;
        }
    }
}
