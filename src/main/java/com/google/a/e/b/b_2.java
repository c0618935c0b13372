package com.google.a.e.b;

import com.google.a.i;
import com.google.a.o;

import java.util.Vector;

/**
 * <p>
 * Searches a region of the image for an alignment pattern: a black/white/black run
 * in 1:1:1 proportion, found horizontally and confirmed vertically.
 * </p>
 */
final class b_2 {

  /**
   * The image being searched, read with a.a(column, row); true means a black pixel.
   */
  private final com.google.a.a.b_2 a;
  /**
   * Candidates that passed both the horizontal and the vertical check once. A later match against
   * one of them ends the search.
   */
  private final Vector b;
  private final int c;
  private final int d;
  private final int e;
  private final int f;
  private final float g;
  /**
   * Scratch counts reused by every vertical cross-check, so calls on one instance must not
   * overlap.
   */
  private final int[] h;
  private final o i_2;

  /**
   * <p>Creates a finder that will look in a portion of the whole image.</p>
   *
   * @param image image to search
   * @param startX left column from which to start searching
   * @param startY top row from which to start searching
   * @param width width of region to search
   * @param height height of region to search
   * @param moduleSize estimated module size so far
   */
  b_2(com.google.a.a.b_2 image, int startX, int startY, int width, int height, float moduleSize,
                         o resultPointCallback) {
    this.a = image;
    this.b = new Vector(5);
    this.c = startX;
    this.d = startY;
    this.e = width;
    this.f = height;
    this.g = moduleSize;
    this.h = new int[3];
    this.i_2 = resultPointCallback;
  }

  /**
   * <p>This method attempts to find an alignment pattern in the searched region.</p>
   *
   * @return {@link a_2} if found
   * @throws i if not found
   */
  a_2 a() throws i {
    int startX = this.c;
    int height = this.f;
    // Exclusive end column of the region.
    int maxJ = startX + e;
    int middleI = d + (height >> 1);
    // We are looking for black/white/black modules in 1:1:1 ratio;
    // this tracks the number of black/white/black modules seen so far
    int[] stateCount = new int[3];
    for (int iGen = 0; iGen < height; iGen++) {
      // Search from middle outwards
      int i = middleI + ((iGen & 0x01) == 0 ? ((iGen + 1) >> 1) : -((iGen + 1) >> 1));
      stateCount[0] = 0;
      stateCount[1] = 0;
      stateCount[2] = 0;
      int j = startX;
      // Burn off leading white pixels before anything else; if we start in the middle of
      // a white run, it doesn't make sense to count its length, since we don't know if the
      // white run continued to the left of the start point
      while (j < maxJ && !a.a(j, i)) {
        j++;
      }
      // State 1 counts black pixels, and states 0 and 2 count the white on either side. The first
      // black pixel jumps straight to state 1, so stateCount[0] is 0 for a row's first black run.
      // That run therefore never passes the ratio check.
      int currentState = 0;
      while (j < maxJ) {
        if (a.a(j, i)) {
          // Black pixel
          if (currentState == 1) { // Counting black pixels
            stateCount[currentState]++;
          } else { // Counting white pixels
            if (currentState == 2) { // A winner?
              if (a(stateCount)) { // Yes
                a_2 confirmed = a(stateCount, i, j);
                if (confirmed != null) {
                  return confirmed;
                }
              }
              // Slide the window: the trailing white becomes the leading white, and the current
              // pixel starts a new black count.
              stateCount[0] = stateCount[2];
              stateCount[1] = 1;
              stateCount[2] = 0;
              currentState = 1;
            } else {
              stateCount[++currentState]++;
            }
          }
        } else { // White pixel
          if (currentState == 1) { // Counting black pixels
            currentState++;
          }
          stateCount[currentState]++;
        }
        j++;
      }
      // Also test a candidate cut off by the region's right edge, using maxJ as its end.
      if (a(stateCount)) {
        a_2 confirmed = a(stateCount, i, maxJ);
        if (confirmed != null) {
          return confirmed;
        }
      }

    }

    // Hmm, nothing we saw was observed and confirmed twice. If we had
    // any guess at all, return it.
    if (!b.isEmpty()) {
      // Fall back to the earliest candidate that was confirmed only once.
      return (a_2) b.elementAt(0);
    }

    throw i.a();
  }

  /**
   * Given a count of black/white/black pixels just seen and an end position,
   * figures the location of the center of this black/white/black run.
   */
  private static float a(int[] stateCount, int end) {
    // The center is end, minus the trailing white, minus half the black. Example: end 20 with
    // counts {3,4,3} gives 20 - 3 - 2 = 15.
    return end - stateCount[2] - stateCount[1] / 2.0f;
  }

  /**
   * @param stateCount reading state module counts from horizontal scan
   * @return true iff every count is within half the module size of the module size
   */
  private boolean a(int[] stateCount) {
    float moduleSize = this.g;
    float maxVariance = moduleSize / 2.0f;
    for (int i = 0; i < 3; i++) {
      // Strict bound on each of the three runs. Example: module size 4 allows counts 3 to 5, while
      // 2 and 6 fail. A zero count always fails.
      if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
        return false;
      }
    }
    return true;
  }

  /**
   * <p>After a horizontal scan finds a potential alignment pattern, this method
   * "cross-checks" by scanning down vertically through the center of the possible
   * alignment pattern to see if the same proportion is detected.</p>
   *
   * @param startI row where an alignment pattern was detected
   * @param centerJ center of the section that appears to cross an alignment pattern
   * @param maxCount maximum reasonable number of modules that should be
   * observed in any reading state, based on the results of the horizontal scan
   * @param originalStateCountTotal The original state count total.
   * @return vertical center of alignment pattern, or {@link Float#NaN} if not found
   */
  private float a(int startI, int centerJ, int maxCount,
      int originalStateCountTotal) {
    com.google.a.a.b_2 image = this.a;

    int maxI = image.c();
    int[] stateCount = this.h;
    stateCount[0] = 0;
    stateCount[1] = 0;
    stateCount[2] = 0;

    // Start counting up from center
    int i = startI;
    // Each loop can stop one pixel past maxCount, and the test that follows rejects that.
    while (i >= 0 && image.a(centerJ, i) && stateCount[1] <= maxCount) {
      stateCount[1]++;
      i--;
    }
    // If already too many modules in this state or ran off the edge:
    if (i < 0 || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    // Running off the top while counting white is allowed. Only the black run must end inside the
    // image.
    while (i >= 0 && !image.a(centerJ, i) && stateCount[0] <= maxCount) {
      stateCount[0]++;
      i--;
    }
    if (stateCount[0] > maxCount) {
      return Float.NaN;
    }

    // Now also count down from center
    i = startI + 1;
    while (i < maxI && image.a(centerJ, i) && stateCount[1] <= maxCount) {
      stateCount[1]++;
      i++;
    }
    // Likewise the black run must end before maxI, while the white run below it may reach maxI.
    if (i == maxI || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    while (i < maxI && !image.a(centerJ, i) && stateCount[2] <= maxCount) {
      stateCount[2]++;
      i++;
    }
    if (stateCount[2] > maxCount) {
      return Float.NaN;
    }

    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    // The vertical total must differ from the horizontal total by less than 40%. Example: a
    // horizontal total of 10 accepts vertical totals 7 to 13, while 6 or 14 fail.
    if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
      return Float.NaN;
    }

    // i is now the first row past the lower white run, so the center is worked out the same way as
    // for columns.
    return a(stateCount) ? a(stateCount, i) : Float.NaN;
  }

  /**
   * <p>This is called when a horizontal scan finds a possible alignment pattern. It will
   * cross check with a vertical scan, and if successful, will see if this pattern had been
   * found on a previous horizontal scan. If so, we consider it confirmed and conclude we have
   * found the alignment pattern.</p>
   *
   * @param stateCount reading state module counts from horizontal scan
   * @param i row where alignment pattern may be found
   * @param j end of possible alignment pattern in row
   * @return {@link a_2} if we have found the same pattern twice, or null if not
   */
  private a_2 a(int[] stateCount, int i, int j) {
    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    float centerJ = a(stateCount, j);
    // Vertically the black run may be up to twice its horizontal width. The column is truncated
    // toward zero.
    float centerI = a(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
    if (!Float.isNaN(centerI)) {
      // Uses the horizontal counts only. Example: {3,4,5} gives 4.0.
      float estimatedModuleSize = (float) (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
      int max = b.size();
      for (int index = 0; index < max; index++) {
        a_2 center = (a_2) b.elementAt(index);
        // Look for about the same center and module size:
        if (center.a(estimatedModuleSize, centerI, centerJ)) {
          // The returned point uses this scan's coordinates, not the stored one's, and it is not
          // added to b.
          return new a_2(centerJ, centerI, estimatedModuleSize);
        }
      }
      // Hadn't found this before; save it
      a_2 point = new a_2(centerJ, centerI, estimatedModuleSize);
      // The callback hears only about first sightings. A null callback is allowed.
      b.addElement(point);
      if (i_2 != null) {
        i_2.a(point);
      }
    }
    return null;
  }

}
