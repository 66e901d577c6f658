package com.ixnezo.shoushua.data;

/**
 * Reply of the promotion summary request.
 */
public class FragmentRecommData {
}
