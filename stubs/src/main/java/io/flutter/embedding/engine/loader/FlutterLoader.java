package io.flutter.embedding.engine.loader;

/**
 * Stand-in for Flutter's FlutterLoader: where a Flutter app's assets lie among the Android assets
 * (under flutter_assets/).
 */
public final class FlutterLoader {
  public String getLookupKeyForAsset(String asset) {
    return "flutter_assets/" + asset;
  }
}
