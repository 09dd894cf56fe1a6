/*
 * Stores an integer 2D point that add, sub and setPosition change in place, or that static helpers
 * combine into new Points; it is converted to and from FpVector with Y negated.
 */
package unnamed;

public class Point {
    public static final int MBOOSTER_MAX_INSTANCES = 128;

    public int mX;
    public int mY;

    public Point(int x, int y) {
        mX = x;
        mY = y;
    }

    public Point(Point old) {
        mX = old.mX;
        mY = old.mY;
    }

    public final FpVector toFPCoords() {
        return new FpVector(mX, -mY, true);
    }

    public void toWorldCoords(FpVector fp) {
        // Each axis converts the magnitude with LibMath.toInt and then puts back the sign, so a
        // value and its negation give opposite integers; Y also flips sign, undoing toFPCoords.
        if(fp.mX < 0) {
            mX = -LibMath.toInt(-fp.mX);
        }
        else {
            mX = LibMath.toInt(fp.mX);
        }
        if(fp.mY < 0) {
            mY = LibMath.toInt(-fp.mY);
        }
        else {
            mY = -LibMath.toInt(fp.mY);
        }
    }

    public void setPosition(Point other) {
        mX = other.mX;
        mY = other.mY;
    }

    public String toString() {
        return new StringBuffer().append(mX).append(", ").append(mY).toString();
    }

    public void add(Point point) {
        mX += point.mX;
        mY += point.mY;
    }

    public void sub(Point point) {
        mX -= point.mX;
        mY -= point.mY;
    }

    public static final Point add(Point point1, Point point2) {
        return new Point(point1.mX + point2.mX, point1.mY + point2.mY);
    }

    public static final Point add(Point point1, int number) {
        return new Point(point1.mX + number, point1.mY + number);
    }

    public static final Point sub(Point point1, Point point2) {
        return new Point(point1.mX - point2.mX, point1.mY - point2.mY);
    }

    public static final Point mul(Point point, int value) {
        return new Point(point.mX * value, point.mY * value);
    }

    public static final Point div(Point point, int value) {
        // Integer division truncates toward zero, and a value of 0 throws ArithmeticException.
        return new Point(point.mX/value, point.mY/value);
    }

    public static final int getLength(Point point) {
        return getLength(point.mX, point.mY);
    }

    public static final int getLength(int x, int y) {
        // Approximation of the vector length
        int l = 0;
        x = Math.abs(x);
        y = Math.abs(y);

        // Takes the larger axis plus half the smaller: (3, 4) gives 4 + 1 = 5, and (10, 10) gives
        // 15 against a true length of about 14.1.
        if(x > y) {
            l = x + (y >> 1);
        }
        else {
            l = y + (x >> 1);
        }
        return l;
    }
}
