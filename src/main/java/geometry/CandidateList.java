/*
 * Builds prioritised rectangles around a focus area or a tapped point, clipped to the page, and
 * turns them into caller-defined items in priority order. buildCandidates always adds the focus
 * rectangle, plus an optional one 1.5 times larger at a tenth of the priority, then clips each to
 * the page. transform maps every rectangle into another space through a RectMapper. mapTop sorts
 * by priority and converts the highest-ranked ones.
 */
package geometry;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.otaliastudios.cameraview.size.Size;

public class CandidateList {

    public final List<ScoredRect> candidates;

    public CandidateList(@NonNull final List<ScoredRect> candidates) {
        this.candidates = candidates;
    }

    @NonNull
    public static CandidateList buildCandidates(@NonNull final Size bounds, @NonNull final RectF focusRect, final int priority, final boolean enlarged) {
        final List<ScoredRect> rects = new ArrayList<>();
        final PointF center = new PointF(focusRect.centerX(), focusRect.centerY());
        final float width = focusRect.width();
        final float height = focusRect.height();
        rects.add(new ScoredRect(focusRect, priority));
        if (enlarged) {
            final RectF enlargedRect = rectAround(center, width * 1.5f, height * 1.5f);
            rects.add(new ScoredRect(enlargedRect, Math.round(priority * 0.1f)));
        }
        final List<ScoredRect> croppedRects = new ArrayList<>();
        for (final ScoredRect scoredRect : rects) {
            croppedRects.add(scoredRect.clipToSize(bounds));
        }
        return new CandidateList(croppedRects);
    }

    @NonNull
    public static CandidateList buildDefault(@NonNull final Size pageSize, @NonNull final PointF tapped) {
        return buildFromPoint(pageSize, tapped, 1000);
    }

    @NonNull
    public static CandidateList buildFromPoint(@NonNull final Size pageSize, @NonNull final PointF point, final int priority) {
        final float width = pageSize.getWidth();
        final float screenWidth5pc = width * 0.05f;
        final float height = pageSize.getHeight();
        final float screenHeight5pc = height * 0.05f;
        final RectF pointRect = rectAround(point, screenWidth5pc, screenHeight5pc);
        return buildCandidates(pageSize, pointRect, priority, true);
    }

    @NonNull
    public <T> List<T> mapTop(final int limit, @NonNull final RectMapper<T> rectMapper) {
        final List<T> items = new ArrayList<>();
        Collections.sort(candidates);
        for (final ScoredRect scoredRect : candidates) {
            items.add(rectMapper.createItem(scoredRect.rect, scoredRect.priority));
        }
        return items.subList(0, Math.min(limit, items.size()));
    }

    @NonNull
    public CandidateList transform(@NonNull final RectMapper rectMapper) {
        final List<ScoredRect> newCandidates = new ArrayList<>();
        for (final ScoredRect scoredRect : candidates) {
            newCandidates.add(scoredRect.transform(rectMapper));
        }
        return new CandidateList(newCandidates);
    }

    @NonNull
    public static RectF rectAround(@NonNull final PointF point, final float width, final float height) {
        return new RectF(
                point.x - width / 2f,
                point.y - height / 2f,
                point.x + width / 2f,
                point.y + height / 2f);
    }

}
