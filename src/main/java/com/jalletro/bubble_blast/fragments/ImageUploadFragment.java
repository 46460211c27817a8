/*
 * An empty fragment with no view or behaviour of its own.
 */
package com.jalletro.bubble_blast.fragments;

import androidx.fragment.app.Fragment;

public class ImageUploadFragment extends Fragment {
}
