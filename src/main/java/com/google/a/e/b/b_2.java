package com.google.a.e.b;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.Vector;

/**
 * <p>
 * Searches a region of the image for an alignment pattern: a black/white/black run
 * in 1:1:1 proportion, found horizontally and confirmed vertically.
 * </p>
 */
final class b_2 {

  /**
   * The image being searched, read with image.get(column, row); true means a black pixel.
   */
  private final BitMatrix image;
  /**
   * Candidates that passed both the horizontal and the vertical check once. A later match against
   * one of them ends the search.
   */
  private final Vector possibleCenters;
  private final int startX;
  private final int startY;
  private final int width;
  private final int height;
  private final float moduleSize;
  /**
   * Scratch counts reused by every vertical cross-check, so calls on one instance must not
   * overlap.
   */
  private final int[] crossCheckStateCount;
  private final ResultPointCallback resultPointCallback;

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
  b_2(BitMatrix image, int startX, int startY, int width, int height, float moduleSize,
                         ResultPointCallback resultPointCallback) {
    this.image = image;
    this.possibleCenters = new Vector(5);
    this.startX = startX;
    this.startY = startY;
    this.width = width;
    this.height = height;
    this.moduleSize = moduleSize;
    this.crossCheckStateCount = new int[3];
    this.resultPointCallback = resultPointCallback;
  }

  /**
   * <p>This method attempts to find an alignment pattern in the searched region.</p>
   *
   * @return {@link a_2} if found
   * @throws NotFoundException if not found
   */
  a_2 find() throws NotFoundException {
    int startX = this.startX;
    int height = this.height;
    // Exclusive end column of the region.
    int maxJ = startX + width;
    int middleI = startY + (height >> 1);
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
      while (j < maxJ && !image.get(j, i)) {
        j++;
      }
      // State 1 counts black pixels, and states 0 and 2 count the white on either side. The first
      // black pixel jumps straight to state 1, so stateCount[0] is 0 for a row's first black run.
      // That run therefore never passes the ratio check.
      int currentState = 0;
      while (j < maxJ) {
        if (image.get(j, i)) {
          // Black pixel
          if (currentState == 1) { // Counting black pixels
            stateCount[currentState]++;
          } else { // Counting white pixels
            if (currentState == 2) { // A winner?
              if (foundPatternCross(stateCount)) { // Yes
                a_2 confirmed = handlePossibleCenter(stateCount, i, j);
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
      if (foundPatternCross(stateCount)) {
        a_2 confirmed = handlePossibleCenter(stateCount, i, maxJ);
        if (confirmed != null) {
          return confirmed;
        }
      }

    }

    // Hmm, nothing we saw was observed and confirmed twice. If we had
    // any guess at all, return it.
    if (!possibleCenters.isEmpty()) {
      // Fall back to the earliest candidate that was confirmed only once.
      return (a_2) possibleCenters.elementAt(0);
    }

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Given a count of black/white/black pixels just seen and an end position,
   * figures the location of the center of this black/white/black run.
   */
  private static float centerFromEnd(int[] stateCount, int end) {
    // The center is end, minus the trailing white, minus half the black. Example: end 20 with
    // counts {3,4,3} gives 20 - 3 - 2 = 15.
    return end - stateCount[2] - stateCount[1] / 2.0f;
  }

  /**
   * @param stateCount reading state module counts from horizontal scan
   * @return true iff every count is within half the module size of the module size
   */
  private boolean foundPatternCross(int[] stateCount) {
    float moduleSize = this.moduleSize;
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
  private float crossCheckVertical(int startI, int centerJ, int maxCount,
      int originalStateCountTotal) {
    BitMatrix image = this.image;

    int maxI = image.getHeight();
    int[] stateCount = this.crossCheckStateCount;
    stateCount[0] = 0;
    stateCount[1] = 0;
    stateCount[2] = 0;

    // Start counting up from center
    int i = startI;
    // Each loop can stop one pixel past maxCount, and the test that follows rejects that.
    while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
      stateCount[1]++;
      i--;
    }
    // If already too many modules in this state or ran off the edge:
    if (i < 0 || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    // Running off the top while counting white is allowed. Only the black run must end inside the
    // image.
    while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
      stateCount[0]++;
      i--;
    }
    if (stateCount[0] > maxCount) {
      return Float.NaN;
    }

    // Now also count down from center
    i = startI + 1;
    while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
      stateCount[1]++;
      i++;
    }
    // Likewise the black run must end before maxI, while the white run below it may reach maxI.
    if (i == maxI || stateCount[1] > maxCount) {
      return Float.NaN;
    }
    while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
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
    return foundPatternCross(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN;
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
  private a_2 handlePossibleCenter(int[] stateCount, int i, int j) {
    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    float centerJ = centerFromEnd(stateCount, j);
    // Vertically the black run may be up to twice its horizontal width. The column is truncated
    // toward zero.
    float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
    if (!Float.isNaN(centerI)) {
      // Uses the horizontal counts only. Example: {3,4,5} gives 4.0.
      float estimatedModuleSize = (float) (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
      int max = possibleCenters.size();
      for (int index = 0; index < max; index++) {
        a_2 center = (a_2) possibleCenters.elementAt(index);
        // Look for about the same center and module size:
        if (center.a(estimatedModuleSize, centerI, centerJ)) {
          // The returned point uses this scan's coordinates, not the stored one's, and it is not
          // added to possibleCenters.
          return new a_2(centerJ, centerI, estimatedModuleSize);
        }
      }
      // Hadn't found this before; save it
      a_2 point = new a_2(centerJ, centerI, estimatedModuleSize);
      // The callback hears only about first sightings. A null callback is allowed.
      possibleCenters.addElement(point);
      if (resultPointCallback != null) {
        resultPointCallback.foundPossibleResultPoint(point);
      }
    }
    return null;
  }

}
