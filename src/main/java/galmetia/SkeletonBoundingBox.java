package galmetia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Bounding box of a skeleton.
 */
public final class SkeletonBoundingBox {
    /**
     * Skeleton renderable parts scanner. Based on all skeleton renderable parts vertices.
     */
    public static final Scanner SCANNER = new Scanner();

    /**
     * Size (width, height).
     */
    private final Vector2 size = new Vector2();

    /**
     * Displacement (x, y).
     */
    private final Vector2 displacement = new Vector2();

    /**
     * Build the bounding box based on all current skeleton renderable parts.
     *
     * @param skeleton      Skeleton to scan.
     * @param updateVertice Indicates if the world vertices of all renderable parts must be updated before building the bounding box.
     * @return Current instance.
     */
    public SkeletonBoundingBox scan(Skeleton skeleton, boolean updateVertice) {
        if (skeleton == null) {
            throw new IllegalArgumentException("skeleton cannot be null.");
        }

        // World transform is refreshed before reading vertices even when updateVertice is false,
        // since attachment vertices depend on bone world positions.
        skeleton.updateWorldTransform();

        // Convert position in world displacement
        float skeletonX = skeleton.getX();
        float skeletonY = skeleton.getY();

        // The scanner returns displacement as the negated minimum corner, in world space.
        SCANNER.scanSize(skeleton.getSlots(), updateVertice, size, displacement);

        // Revert displacement
        displacement.x += skeletonX;
        displacement.y += skeletonY;

        return this;
    }

    /**
     * Get build bounding box x displacement.
     *
     * @return x displacement.
     */
    public float getDisplacementX() {
        return displacement.x;
    }

    /**
     * Get build bounding box y displacement.
     *
     * @return y displacement.
     */
    public float getDisplacementY() {
        return displacement.y;
    }

    /**
     * Get built bounding box width.
     *
     * @return width.
     */
    public float getWidth() {
        return size.x;
    }

    /**
     * Get built bounding box height.
     *
     * @return height.
     */
    public float getHeight() {
        return size.y;
    }

    /**
     * Attachment scanner.
     */
    public static final class Scanner {
        public Scanner() {
        }

        /**
         * Build bounding box size and displacement from scanned slots.
         *
         * @param slotsToScan               Scanned slot array.
         * @param updateVertices            Indicates if attachment world vertices must be updated first.
         * @param sizeResultHolder          Receives the size (width, height).
         * @param displacementResultHolder  Receives the displacement (x, y).
         * @return the given {@code sizeResultHolder}.
         */
        public final Vector2 scanSize(Array<Slot> slotsToScan, boolean updateVertices, final Vector2 sizeResultHolder, final Vector2 displacementResultHolder) {
            // Starting the extremes at plus and minus MAX_VALUE lets the first vertex set them; if
            // no slot has a supported attachment they stay there and the size becomes infinite.
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxRight = -Float.MAX_VALUE;
            float maxTop = -Float.MAX_VALUE;

            float[] vertices;
            for (Slot slot : slotsToScan) {
                Attachment rawAttachment = slot.getAttachment();
                if (rawAttachment instanceof RegionAttachment) {
                    RegionAttachment attachment = (RegionAttachment) rawAttachment;
                    if (updateVertices) {
                        attachment.updateWorldVertices(slot, false);
                    }
                    vertices = attachment.getWorldVertices();
                } else if (rawAttachment instanceof MeshAttachment) {
                    MeshAttachment attachment = (MeshAttachment) rawAttachment;
                    if (updateVertices) {
                        attachment.updateWorldVertices(slot, false);
                    }
                    vertices = attachment.getWorldVertices();
                } else {
                    // Slots with no attachment or another attachment type do not contribute to the
                    // box.
                    continue;
                }

                // Vertices are always grouped by 5 values.
                final int VERTICE_VALUE_COUNT = 5;

                float minVerticeX = Float.MAX_VALUE;
                float minVerticeY = Float.MAX_VALUE;
                float maxVerticeX = -Float.MAX_VALUE;
                float maxVerticeY = -Float.MAX_VALUE;

                final int len = vertices.length;
                // Only x and y of each five-value vertex are read; the other three values are
                // skipped.
                for (int i = 0; i < len; i += VERTICE_VALUE_COUNT) {
                    final float x = vertices[i];
                    final float y = vertices[i + 1];

                    if (x < minVerticeX) {
                        minVerticeX = x;
                    }
                    if (x > maxVerticeX) {
                        maxVerticeX = x;
                    }
                    if (y < minVerticeY) {
                        minVerticeY = y;
                    }
                    if (y > maxVerticeY) {
                        maxVerticeY = y;
                    }
                }

                if (minVerticeX < minX) {
                    minX = minVerticeX;
                }
                if (maxVerticeX > maxRight) {
                    maxRight = maxVerticeX;
                }
                if (minVerticeY < minY) {
                    minY = minVerticeY;
                }
                if (maxVerticeY > maxTop) {
                    maxTop = maxVerticeY;
                }
            }

            // Build size
            sizeResultHolder.x = Math.abs(maxRight - minX);
            sizeResultHolder.y = Math.abs(maxTop - minY);

            // Build displacement
            displacementResultHolder.x = -minX;
            displacementResultHolder.y = -minY;

            return sizeResultHolder;
        }
    }
}
