/*
 * Checks launch and puzzle links. A view link carrying a query loads that query as a puzzle, both
 * at launch and through a new intent. Preview links, links without a query, and links already used
 * before quit load nothing.
 */
package com.taldalio.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldalio.cs.nativelib.NativeLibrary;

import org.junit.Test;

/** Jobs 1 and 2: launch, and puzzle links. */
public class LaunchTest extends GameTestBase {
  @Test
  public void launchInitsAndLoadsThePuzzleOfTheLinkOnce() {
    ChocolateSweeperActivity activity = launch("https://example.org/cs/play?PUZZLE1");

    // One launch calls initChocolateSweeper once and initJNI twice.
    assertEquals(1, count("initChocolateSweeper"));
    assertEquals(2, count("initJNI"));
    assertTrue(activity.billing != null && activity.isLaunchedFromBrowser());
    assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
      activity.getWindow().getDecorView().getSystemUiVisibility());
    // The assertion comes after a pause and resume, and must find exactly one load, so resuming
    // does not load the same puzzle again. The text after "?" is the puzzle id.
    controller.pause().resume();
    assertEquals("[loadPuzzle(PUZZLE1)]", NativeLibrary.calls("loadPuzzle").toString());

    // A new intent on the running activity loads the new puzzle as the second call.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/cs/play?PUZZLE2")));
    assertEquals("PUZZLE2", NativeLibrary.calls("loadPuzzle").get(1).args.get(0));
  }

  @Test
  public void previewLinksAndLinksWithoutQueryLoadNothing() {
    // None of a preview path, a play link without a query or a plain launch may load a puzzle.
    launch("https://example.org/cs/preview/game?PUZZLE");
    launch("https://example.org/cs/play");
    launch(null);

    assertEquals(0, count("loadPuzzle"));
  }

  @Test
  public void relaunchWithTheLinkSavedByQuitLoadsNothing() {
    ChocolateSweeperActivity first = launch("https://example.org/cs/play?PUZZLE");
    // quit finishes the activity, and the link it launched with must not be loaded again.
    first.quit();
    assertTrue(first.isFinishing());

    ChocolateSweeperActivity second = launch("https://example.org/cs/play?PUZZLE");

    // The single load comes from the first launch, and the second launch is not treated as
    // launched from the browser.
    assertEquals(1, count("loadPuzzle"));
    assertFalse(second.isLaunchedFromBrowser());
  }
}
