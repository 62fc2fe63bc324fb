/*
 * Tests RatingPresenter's star and category rules without Android. presenter() builds it with a
 * ClientConfigUseCase proxy that answers every call with a config holding two categories, and a
 * View proxy that records each list passed to setRatingSpecificCategories in shown. slow lists
 * stars 1 and 2, car lists all five, so a star value of 3 to 5 offers car alone. The tests then
 * click stars and categories and read back shown, isSelected and isDriverAffected.
 */
package com.landavik.rating;

import com.landavik.booking.ClientConfigUseCase;
import com.landavik.user.CategoryRating;
import com.landavik.user.ClientConfigEntity;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rating screen's star and category rules: the categories offered per star value, and ticks dropped when they no longer apply. */
public class RatingRulesTest {

    /**
     * The last argument is true for slow and false for car; the driver-affected test tells these
     * two apart.
     */
    private final CategoryRating slow = new CategoryRating("slow", "Slow", List.of(1, 2), true);
    private final CategoryRating car = new CategoryRating("car", "Car", List.of(1, 2, 3, 4, 5), false);
    /**
     * Each star click that updates the view adds one list here, in order, so shown.get(0) is the
     * first star's categories.
     */
    private final List<List<CategoryRating>> shown = new ArrayList<>();

    private RatingPresenter presenter() {
        ClientConfigEntity config = new ClientConfigEntity();
        config.setRatingCategories(List.of(slow, car));
        // The handler ignores which method was called and returns the config for any of them.
        ClientConfigUseCase configUseCase = (ClientConfigUseCase) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ClientConfigUseCase.class}, (proxy, method, args) -> config);
        // The three other constructor arguments are null; the calls made in these tests run with
        // them so.
        RatingPresenter presenter = new RatingPresenter(null, null, null, configUseCase);
        presenter.init((RatingPresenter.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RatingPresenter.View.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setRatingSpecificCategories")) {
                        @SuppressWarnings("unchecked") List<CategoryRating> categories = (List<CategoryRating>) args[0];
                        shown.add(categories);
                    }
                    // Every View call returns null, whatever its name.
                    return null;
                }));
        return presenter;
    }

    @Test
    public void eachStarValueOffersItsCategories() {
        RatingPresenter presenter = presenter();
        presenter.onStarClicked(2);
        presenter.onStarClicked(5);
        // Star 2 is listed by both slow (1, 2) and car (1–5), so both are offered, in config
        // order.
        assertEquals(List.of(slow, car), shown.get(0));
        assertEquals(List.of(car), shown.get(1));
    }

    @Test
    public void ticksInvalidForTheNewStarValueAreDropped() {
        RatingPresenter presenter = presenter();
        presenter.onStarClicked(2);
        presenter.onCategoryClicked(slow);
        presenter.onCategoryClicked(car);
        // slow lists only 1 and 2, so at star 5 its tick is dropped while car's stays.
        presenter.onStarClicked(5);
        assertFalse(presenter.isSelected(slow));
        assertTrue(presenter.isSelected(car));
        // Star 1 makes slow valid again, but the dropped tick is not restored.
        presenter.onStarClicked(1);
        assertFalse("a dropped tick does not come back", presenter.isSelected(slow));
    }

    @Test
    public void aSecondTickUnticksAndTheDriverCountsUnlessOnlyOtherCategoriesAreTicked() {
        RatingPresenter presenter = presenter();
        presenter.onStarClicked(2);
        // With star 2 and nothing ticked, the driver counts.
        assertTrue(presenter.isDriverAffected());
        presenter.onCategoryClicked(car);
        // Once car, the category whose last argument is false, is ticked alone, the driver no
        // longer counts.
        assertFalse(presenter.isDriverAffected());
        presenter.onCategoryClicked(car);
        assertFalse(presenter.isSelected(car));
    }
}
