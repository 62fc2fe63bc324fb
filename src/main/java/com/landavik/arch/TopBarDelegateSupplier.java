package com.landavik.arch;

/**
 * A fragment that hands the top bar its delegate.
 */
public interface TopBarDelegateSupplier {
    /**
     * Asked only when the fragment is not itself a TopBarDelegate.
     */
    TopBarDelegate getTopBarDelegate();
}
