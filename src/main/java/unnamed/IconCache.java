/*
 * Loads icons from resources or absolute file paths and caches them by path, size and button
 * state. SVG files are rendered at a target size from platform, while other files are decoded as
 * bitmaps. For box-shaped targets, a gradient background chosen by the button state gets the
 * tinted vector icon drawn centred over it. POI icons can carry a rendered label, built once per
 * label and importance and kept in tintCache. loadIconFull keeps its own cache entries, with a
 * "_g" suffix for gray versions.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class IconCache {

    /**
     * Class object of IconCache itself.
     */
    public static Class resourceClass = new IconCache().getClass();
    /**
     * Maps keys from buildCacheKey, or raw paths and path plus "_g" from loadIconFull, to loaded
     * bitmaps; null icons are never stored.
     */
    private static Hashtable iconCache = new Hashtable();
    /**
     * One PairedStore per POI label, created on first request and kept for later calls.
     */
    private static Hashtable tintCache = new Hashtable();
    /**
     * Target sizes (listIcon, thumbIcon, wideBanner, smallBanner) used when rendering SVG files.
     */
    public static IconSizes platform = AppPlatform.createScaledSize();
    private static String backgroundPath = "background_verlauf.svg";
    private static String grayBackgroundPath = "background_verlauf_grau.svg";
    private static String smallBackgroundPath = "background_verlauf_small.svg";
    private static String smallGrayBackgroundPath = "background_verlauf_grau_small.svg";
    /**
     * Line colour of the overlay for the DisabledActive and SmallDisabledActive states; all other
     * box states use white.
     */
    private static String selectedColor = "#00FF00";
    private static String whiteColor = "#FFFFFF";

    /**
     * Looks up the list-size default icon first and renders it only on a miss; getIcon(target,
     * state, path) caches as well, so the put here stores the same key again.
     */
    public static BitmapHolder getIcon(String name) {
        BitmapHolder icon = getCachedIcon(platform.listIcon, ButtonState.Default, name);
        if (icon == null) {
            icon = getIcon(platform.listIcon, ButtonState.Default, name);
            putCachedIcon(platform.listIcon, ButtonState.Default, name, icon);
        }
        return icon;
    }

    public static BitmapHolder getIcon(String name, boolean enabled) {
        // A null name returns null without touching the cache.
        if (name == null)
            return null;
        ButtonState state = enabled ? ButtonState.Default : ButtonState.Disabled;
        return getIcon(platform.listIcon, state, name);
    }

    public static BitmapHolder loadIcon(String path) {
        return loadIconFull(path, true, true, false, false);
    }

    public static BitmapHolder loadIcon(String path, boolean useCache) {
        return loadIconFull(path, useCache, true, false, false);
    }

    /**
     * Synchronized because tintCache is created and filled lazily; a null label gives the plain
     * POI icon without a label.
     */
    public static synchronized BitmapHolder getPoiIcon(String label, boolean important) {
        if (label == null)
          return loadPoiIcon(null, important);

        PairedStore handler = (PairedStore)tintCache.get(label);
        if (handler == null) {
          handler = new PairedStore(label);
          tintCache.put(label, handler);
        }

        return loadPoiIcon(handler, important);
    }

    private static BitmapHolder loadPoiIcon(PairedStore handler, boolean important) {
        String filename = important ? "poi_selected.svg" : "poi.svg";
        if(handler != null) {
            HandlerHolder holder = handler.select(important);
            if(holder.handler != null) return holder.handler;
            if(handler.label != null) {
              // useCache is false here, so this bitmap is a fresh render that is neither read from
              // nor put in iconCache, and drawing the label onto it leaves the cached plain POI
              // icon unchanged.
              BitmapHolder icon = getOrCreateIcon(platform.wideBanner, ButtonState.Default, filename, false);
              BitmapHolder iconLabel = getOrCreateIcon(platform.smallBanner, ButtonState.Default, handler.label, false);
              if(icon != null && iconLabel != null) {
                // the horizontal offset is used for both axes
                int offsetX = (icon.getWidth() - iconLabel.getWidth()) / 2;
                icon.getCanvas().drawImageAligned(iconLabel, offsetX, offsetX, Graphics.LEFT | Graphics.TOP);
              }
              // Stored in the holder chosen by importance, so later calls with the same label and
              // importance return this composed bitmap at once.
              holder.handler = icon;
              return icon;
            }
          }
        // Reached when no label applies; returns the cached plain POI icon, selected or normal.
        return getIcon(platform.wideBanner, ButtonState.Default, filename);
    }

    public static BitmapHolder readIcon(InputStream i, String path, PointTarget target) {
        BitmapHolder icon;
        // The suffix test ignores case, so "ICON.SVG" is also parsed as vector data at the
        // target's x and y size.
        if (path.toLowerCase().endsWith(".svg")) {
            icon = SvgParser.parse(i, target.x, target.y).getImage();
        } else {
            icon = BitmapHolder.fromStream(i);
        }
        return icon;
    }

    /**
     * Opens the path as a resource; read failures are logged and give null, as does a missing
     * stream.
     */
    private static BitmapHolder loadBackgroundIcon(String path, PointTarget target) {
        try {
            InputStream i = openStream(path, true);
            if (i != null) {
                return readIcon(i, path, target);
            }
        } catch (Exception ex) {
            Log2.writeLine(ex.getMessage());
        }
        return null;
    }

    private static BitmapHolder renderOverlayIcon(String path, String leafColor, String lineColor, PointTarget target) {
        if (path != null) {
            // Only vector files can be tinted, so any other file yields null and the caller falls
            // back to loading it as a plain bitmap.
            boolean isVectorIcon = path.toLowerCase().endsWith(".svg");
            if (isVectorIcon) {
                try {
                    InputStream i = openStream(path, true);
                    if (i != null) {
                        int leafTint = parseColor(leafColor);
                        int lineTint = parseColor(lineColor);
                        ScaleMode mode = ScaleMode.Default;
                        // NoBoxCenter and NoBoxScaleFill select their matching scale modes; every
                        // other fit mode renders with ScaleMode.Default.
                        if (target.target == ImageFitMode.NoBoxCenter) {
                            mode = ScaleMode.Center;
                        } else if (target.target == ImageFitMode.NoBoxScaleFill) {
                            mode = ScaleMode.ScaleFill;
                        }
                        return SvgParser.parseWithOffset(i, target.x, target.y, leafTint, lineTint, mode).getImage();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Reads a "#RRGGBB" hex string, e.g. "#00FF00" gives 0x00FF00 (65280); a value without "#" or
     * with bad hex digits gives 0.
     */
    public static int parseColor(String value) {
        int colorValue = 0;
        if (value.startsWith("#")) {
            try {
                colorValue = Integer.parseInt(value.substring(1), 16);
            } catch (NumberFormatException ignored) {
            }
        }
        return colorValue;
    }

    /**
     * Joins path, target and state, so the same file at another size or state is cached under a
     * separate key.
     */
    private static String buildCacheKey(PointTarget target, ButtonState state, String path) {
        return path + target + state;
    }

    private static BitmapHolder getCachedIcon(PointTarget target, ButtonState state, String path) {
        String key = buildCacheKey(target, state, path);
        return (BitmapHolder) iconCache.get(key);
    }

    private static void putCachedIcon(PointTarget target, ButtonState state, String path, BitmapHolder icon) {
        String key = buildCacheKey(target, state, path);
        if (icon != null) {
            iconCache.put(key, icon);
        }
    }

    public static BitmapHolder getIcon(PointTarget target, ButtonState state, String path) {
        return getOrCreateIcon(target, state, path, true);
    }

    /**
     * With useCache false, the cache is neither read nor written and every call renders a new
     * bitmap.
     */
    private static BitmapHolder getOrCreateIcon(PointTarget target, ButtonState state, String path, boolean useCache) {
        BitmapHolder icon = null;
        if (useCache) {
            icon = getCachedIcon(target, state, path);
        }

        if (icon == null) {
            String lineColor = null;
            if (target.target == ImageFitMode.Box) {
                // Default is handled by this separate if; none of the branches in the following
                // chain match it, so its background is kept.
                if (state == ButtonState.Default) {
                    icon = loadBackgroundIcon(backgroundPath, target);
                    lineColor = whiteColor;
                }
                if (state == ButtonState.SmallDefault) {
                    icon = loadBackgroundIcon(smallBackgroundPath, target);
                    lineColor = whiteColor;
                } else if (state == ButtonState.Active) {
                    icon = loadBackgroundIcon(smallBackgroundPath, target);
                    lineColor = whiteColor;
                } else if (state == ButtonState.Disabled) {
                    icon = loadBackgroundIcon(grayBackgroundPath, target);
                    lineColor = whiteColor;
                } else if (state == ButtonState.DisabledActive) {
                    icon = loadBackgroundIcon(grayBackgroundPath, target);
                    lineColor = selectedColor;
                } else if (state == ButtonState.SmallDisabled) {
                    icon = loadBackgroundIcon(smallGrayBackgroundPath, target);
                    lineColor = whiteColor;
                } else if (state == ButtonState.SmallDisabledActive) {
                    icon = loadBackgroundIcon(smallGrayBackgroundPath, target);
                    lineColor = selectedColor;
                }

                BitmapHolder overlay = renderOverlayIcon(path, whiteColor, lineColor, target);
                // Without a vector overlay, the background is dropped and the icon is loaded as a
                // plain file through loadIcon's own path cache.
                if (overlay == null) {
                    icon = loadIcon(path);
                } else if (icon != null) {
                    // Centres the overlay, e.g. a 48x48 background and a 32x32 overlay give x = y
                    // = 8.
                    int x = (int) (((float) icon.getWidth() - overlay.getWidth()) / 2f);
                    int y = (int) (((float) icon.getHeight() - overlay.getHeight()) / 2f);
                    icon.getCanvas().drawImageAligned(overlay, x, y, Graphics.LEFT | Graphics.TOP);
                    // The overlay has been drawn into the background and is no longer needed.
                    overlay.recycleLater();
                }
            } else {
                // Arguments are evaluated left to right, so lineColor becomes white first and both
                // tints passed are white.
                icon = renderOverlayIcon(path, lineColor = whiteColor, lineColor, target);
            }
            if (useCache) {
                putCachedIcon(target, state, path, icon);
            }
        }
        return icon;
    }

    /**
     * Satellite maps always use atlas.svg; a disabled view with a map shown gets close_map.svg in
     * the normal state, while a disabled view without one gets the gray map.svg.
     */
    public static BitmapHolder getMapIcon(boolean isSatellite, boolean enabled, boolean mapDisplayed) {
        PointTarget target = platform.listIcon;
        if (isSatellite) {
            if (enabled) {
                return getIcon(target, ButtonState.Default, "atlas.svg");
            }
            return getIcon(target, ButtonState.Disabled, "atlas.svg");
        }
        if (enabled) {
            if (mapDisplayed) {
                return getIcon(platform.listIcon, ButtonState.Default, "map_open.svg");
            }
            return getIcon(platform.listIcon, ButtonState.Default, "map.svg");
        }
        if (mapDisplayed) {
            return getIcon(platform.listIcon, ButtonState.Default, "close_map.svg");
        }
        return getIcon(platform.listIcon, ButtonState.Disabled, "map.svg");
    }

    /**
     * Loads and on demand renders the icon. The icon data is obtained using
     * <code>openStream(path, useResources)</code>. Files ending in ".svg" are
     * rendered as vector icons, other files are decoded as bitmaps.
     *
     * @param path         the icon path
     * @param useCache     if true the value may be looked up in the internal
     *                     cache and the loaded icon is stored there.
     * @param useDummy     if true a dummy icon may be returned if the file cannot be
     *                     found. Otherwise null is returned.
     * @param useGray      if true the method attemps to load the gray version
     *                     of the icon.
     * @param useResources passed on to openStream.
     * @return the icon
     */
    public static BitmapHolder loadIconFull(String path, boolean useCache, boolean useDummy, boolean useGray, boolean useResources) {
        // The cache is consulted even when useCache is false; that flag only controls storing.
        BitmapHolder icon = null;
        if (useGray) {
            icon = (BitmapHolder) iconCache.get(path + "_g");
        } else {
            icon = (BitmapHolder) iconCache.get(path);
        }
        if (icon == null) {
            InputStream i = null;
            try {
                i = openStream(path, useResources);
                if (i != null) {
                    // Decoded at the thumbIcon size, not the list size used by getIcon.
                    icon = readIcon(i, path, platform.thumbIcon);
                    if (useCache) {
                        iconCache.put(path, icon);
                    }
                } else {
                    // With useCache false, a missing file yields null even when useDummy is true.
                    if (useCache) {
                        if (useDummy) {
                            icon = getIcon(platform.listIcon, ButtonState.Default, "dummy.svg");
                            if (icon != null) {
                                // The dummy is cached under the missing path, so later requests
                                // for that path skip the file lookup.
                                iconCache.put(path, icon);
                            }
                        } else {
                            icon = null;
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are logged and leave icon null, so the gray step below is skipped.
                Log2.writeError("#Icon not found! \"" + path + "\"!", e);
            } finally {
                if (i != null) {
                    try {
                        i.close();
                        i = null;
                    } catch (Exception ioe) {
                    }
                }
            }

            if (useGray && icon != null) {
                BitmapHolder selected = null;
                // A Selectable icon provides its own alternate image; otherwise the icon is drawn
                // through AlphaCanvas into a new bitmap of the same size.
                if (icon instanceof Selectable) {
                    selected = ((Selectable) icon).getResult();
                }
                if (selected == null) {
                    selected = BitmapHolder.create(icon.getWidth(), icon.getHeight());
                    AlphaCanvas.drawImage(selected.getCanvas(), icon, 0, 0, Graphics.LEFT | Graphics.TOP);
                }
                // The source bitmap is recycled only when no cache entry still refers to it, e.g.
                // when useCache was false.
                if (!iconCache.containsValue(icon)) {
                    icon.recycleLater();
                }
                if (useCache) {
                    iconCache.put(path + "_g", selected);
                }
                // The gray version is returned, not the source icon.
                return selected;
            }
        }
        return icon;
    }

    /**
     * Copies the whole stream in 512-byte chunks until read returns -1; a missing file gives null
     * rather than an exception.
     */
    public static byte[] readBytes(String path, boolean useResources) throws IOException {
        InputStream i = openStream(path, useResources);
        if (i != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int length = -1;
            while ((length = i.read(buffer)) >= 0) {
                output.write(buffer, 0, length);
            }
            i.close();
            return output.toByteArray();
        }
        return null;
    }

    public static InputStream openStream(String path, boolean exceptionCheck) throws IOException {
        InputStream i;
        // Paths that do not start with "/" are opened as bundled resources.
        if (path.indexOf(47) != 0) {
            // local resource file system
            i = ResourceLoader2.openDrawable(path, exceptionCheck);
        } else {
            // absolute path: opened as a file connection
            FileConnection con = (FileConnection) ConnectionFactory.openConnection(path, 1);
            // A missing file gives a null stream rather than an exception.
            if (con.exists()) {
                i = con.openInputStream();
            } else {
                i = null;
            }
        }
        return i;
    }


}
