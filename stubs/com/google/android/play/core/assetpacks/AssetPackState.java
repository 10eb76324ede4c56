// Stand-in for Play Core's AssetPackState (asset-delivery is not served): the state of an asset
// pack that is published to listeners.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackState {
}
