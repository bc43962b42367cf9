package freestyle;

/**
 * A freestyle layout: where each photo lies on the canvas. A place is {centre x, centre y} as
 * fractions of the canvas's width and height, the photo's longer side as a fraction of the
 * canvas's shorter side, and its rotation in degrees.
 */
public class FreestyleRes {
    private final float[][] places;

    public FreestyleRes(float[][] places) {
        this.places = places;
    }

    /**
     * The photos in a grid of about as many columns as rows, each filling most of its cell, every
     * other one turned a little the other way. One photo lies straight in the middle.
     */
    public static FreestyleRes scatter(int count) {
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = count == 0 ? 0 : (count + cols - 1) / cols;
        float[][] places = new float[count][];
        for (int i = 0; i < count; i++) {
            float rotation = count == 1 ? 0 : (i % 2 == 0 ? -6 : 6);
            places[i] = new float[]{(i % cols + 0.5f) / cols, (i / cols + 0.5f) / rows, 0.85f / cols, rotation};
        }
        return new FreestyleRes(places);
    }

    public int getCount() {
        return places.length;
    }

    /** The place of photo i: {centre x, centre y, size, rotation}. */
    public float[] getPlace(int i) {
        return places[i];
    }
}
