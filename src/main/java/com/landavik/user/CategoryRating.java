/*
 * Read-only holder for one rating category from the client configuration, with an id, a name, a
 * list of integer ratings and a flag for whether it affects the driver rating.
 */
package com.landavik.user;

import java.util.List;

public class CategoryRating {
    private String id;
    private String name;
    private List<Integer> ratings;
    private Boolean affectsDriverRating;

    public CategoryRating(String id, String name, List<Integer> ratings, Boolean affectsDriverRating) {
        this.id = id;
        this.name = name;
        this.ratings = ratings;
        this.affectsDriverRating = affectsDriverRating;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list that was given to the constructor, not a copy.
     */
    public List<Integer> getRatings() {
        return ratings;
    }

    public Boolean getAffectsDriverRating() {
        return affectsDriverRating;
    }
}
