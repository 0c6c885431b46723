/*
 * Bends the bitmap along two guide paths, one down each side of the bitmap, that curve in to a
 * shared end point. buildPaths must run after setBitmapSize. setProgress then measures both paths,
 * slides a window along them by the progress value and places each row of vertices between
 * matching points on the left and right paths.
 */
package com.galrania.huhacity.widgets.mesh;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class PathMesh extends GridMesh {

    private Path path;
    private Path mirrorPath;
    private PathMeasure measure;
    private PathMeasure mirrorMeasure;

    public PathMesh(int columns, int rows) {
        super(columns, rows);
        path = new Path();
        mirrorPath = new Path();
        measure = new PathMeasure();
        mirrorMeasure = new PathMeasure();
    }

    @Override
    public void buildPaths(float posx, float posy, int offsetX, int offsetY) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            throw new IllegalArgumentException("Bitmap size must be > 0, " +
                    "did you call setBitmapSize(int, int) method?");
        }

        measure.setPath(path, false);
        mirrorMeasure.setPath(mirrorPath, false);
        float rightX = bitmapWidth + offsetX;
        float bottomY = bitmapHeight + offsetY;
        path.reset();
        mirrorPath.reset();
        // Each path runs straight down one edge of the bitmap, then curves to (posx, posy) with
        // its control point on the same edge, halfway between posy and the bottom.
        path.moveTo(offsetX, offsetY);
        mirrorPath.moveTo(rightX, offsetY);
        path.lineTo(offsetX, bottomY);
        mirrorPath.lineTo(rightX, bottomY);

        path.quadTo(offsetX, (posy + bottomY) / 2, posx, posy);
        mirrorPath.quadTo(rightX, (bottomY + posy) / 2, posx, posy);
    }

    @Override
    public void setProgress(int progress) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            throw new IllegalArgumentException("Bitmap size must be > 0, " +
                    "did you call setBitmapSize(int, int) method?");
        }

        measure.setPath(path, false);
        mirrorMeasure.setPath(mirrorPath, false);

        int dex = 0;
        float[] pos = {0, 0};
        float[] targetPos = {0, 0};
        float[] tan = null;
        float pathLen = measure.getLength();
        float mirrorPathLen = mirrorMeasure.getLength();
        // One progress step is one rows-th of the path length, so progress equal to rows puts the
        // top of the window at the end of the path.
        float divisionPathLen = pathLen / rows;
        float divisionMirrorPathLen = mirrorPathLen / rows;
        float projectionPathLen = progress * divisionPathLen;
        float projectionMirrorPathLen = progress * divisionMirrorPathLen;
        float left_bound_len = bitmapHeight;                // 这个要画的四边形的左边长
        float right_bound_len = bitmapHeight;                // 这个要画的四边形的右边长
        int start = 0;                                      // 这个要画的四边形的起始点

        // The window is bitmapHeight long along the path, but its rows are spaced by the straight
        // chord between its ends divided by rows. A chord is never longer than its arc, so the
        // image shrinks on the curve. On the straight part with bitmapHeight 40 and rows 40, the
        // chord is 40 and each row step is 1.
        measure.getPosTan(projectionPathLen, pos, tan);
        measure.getPosTan(projectionPathLen + left_bound_len, targetPos, tan);
        float startX = pos[0];
        float endX = targetPos[0];
        float startY = pos[1];
        float endY = targetPos[1];
        float left_bound_len_column = (float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY)) / rows;

        // The right side is measured separately, because the two paths can differ in length when
        // posx is off the bitmap's centre line.
        mirrorMeasure.getPosTan(projectionMirrorPathLen, pos, tan);
        mirrorMeasure.getPosTan(projectionMirrorPathLen + right_bound_len, targetPos, tan);
        startX = pos[0];
        endX = targetPos[0];
        startY = pos[1];
        endY = targetPos[1];
        float right_bound_len_column = (float) Math.sqrt((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY)) / rows;

        for (int i = 0; i <= rows; i++) {
            measure.getPosTan(projectionPathLen + i * left_bound_len_column, pos, tan);
            mirrorMeasure.getPosTan(projectionMirrorPathLen + i * right_bound_len_column, targetPos, tan);
            float left_x = pos[0];
            float left_y = pos[1];
            float right_x = targetPos[0];
            float right_y = targetPos[1];

            float d_y = right_y - left_y;
            float d_x = right_x - left_x;
            float dx = 0;
            float dy = 0;
            // Points in a row are spaced evenly on the straight line from the left path point to
            // the right one, stored row by row as in fillGrid.
            for (int j = 0; j <= columns; j++) {
                dx = d_x * j / columns;
                dy = d_y * j / columns;
                vertices[start + 0 + (dex << 1)] = left_x + dx;
                vertices[start + 1 + (dex << 1)] = left_y + dy;
                dex++;
            }
        }
    }
}
