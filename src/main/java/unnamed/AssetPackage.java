/*
 * Packages one asset's identity and reads files from its folder. The constructor keeps the raw
 * element's content id and a fallback id; the fallback is used to build cache keys of the form
 * "encodedBytes_qualifierCsv". File reads go through a lowercased folder name, and the read
 * helpers turn any failure into an empty or null result.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class AssetPackage {
    public static String emptyText = "";
    public BinaryResource archive;
    public StringQuad fileIndex;
    public byte[] rawData;
    public String folder;
    public String category;
    public String region;
    public String variant;
    public BoundingBox3 qualifier;
    public byte[] fallbackData;

    public AssetPackage(ItemList3 rawElement, String folder2, String category2, String region2, String variant2, BoundingBox3 qualifier2, ItemList3 fallbackElement) {
        if (rawElement != null) {
            rawData = rawElement.contentId;
        }
        folder = folder2;
        category = category2;
        region = region2;
        variant = variant2;
        qualifier = qualifier2;
        // The fallback element's id wins when one is given; otherwise the raw id is reused, so
        // fallbackData is null only when both elements are null.
        if (fallbackElement != null) {
            fallbackData = fallbackElement.contentId;
        } else if (rawElement != null) {
            fallbackData = rawElement.contentId;
        }
    }

    public String cacheKey(boolean includeVariant) {
        // Passing false drops the qualifier, so the key ends in a bare "_" suffix.
        return includeVariant ? buildKey(fallbackData, qualifier) : buildKey(fallbackData, null);
    }

    public static String cacheKeyOf(BinaryResource resource) {
        BoundingBox3 bounds = null;
        try {
            // A failing metadata lookup is ignored, and the key is then built as if there were no
            // bounds.
            bounds = resource.getMeta();
        } catch (Exception e) {
        }
        return buildKey(resource.getBytes(), bounds);
    }

    private static String buildKey(byte[] doc, BoundingBox3 bounds) {
        return StringUtil.encodeBytes(doc) + "_" + (bounds != null ? bounds.toCsv() : "");
    }

    public String readInfo() {
        String infoTxt = "";
        try {
            // A missing file or null folder throws inside this try, so callers get "" instead of
            // an exception.
            return new String(readFile("info.txt"), "ISO-8859-1");
        } catch (Exception e) {
            return infoTxt;
        }
    }

    public BitmapHolder readImage() {
        try {
            byte[] image = readFile("image.png");
            if (image != null) {
                // Returns null both when the file is absent and when decoding fails.
                return BitmapHolder.fromStream(new ByteArrayInputStream(image));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] readFile(String fileName) {
        return ResourceLoader2.loadResourceBytes(folder.toLowerCase(), fileName);
    }
}
