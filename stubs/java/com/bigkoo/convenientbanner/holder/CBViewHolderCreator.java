// Stand-in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner), written for this
// app. createHolder returns a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {

    Object createHolder();
}
