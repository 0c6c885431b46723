/*
 * Base for a bitmap mesh of columns by rows quads, keeping the (columns+1)*(rows+1) vertex
 * positions as interleaved x,y floats; subclasses build guide paths and move the vertices for each
 * progress step.
 */
package com.galrania.huhacity.widgets.mesh;

public abstract class GridMesh {


    protected int bitmapWidth;

    protected int bitmapHeight;

    /**
     * The number of quadrangles.
     */
    protected int columns;


    protected int rows;


    protected final float[] vertices;

    public GridMesh(int columns, int rows) {
        // -1 marks that no bitmap size has been set yet.
        this.bitmapWidth = this.bitmapHeight = -1;
        this.columns = columns;
        this.rows = rows;
        vertices = new float[(this.columns + 1) * (this.rows + 1) * 2];
    }

    public float[] getVertices() {
        return vertices;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }


    /**
     * floatOffset counts vertices, not floats: vertex 3 is written at indexes 6 and 7.
     */
    public static void setPoint(float[] v, int floatOffset, float x, float y) {
        v[floatOffset * 2 + 0] = x;
        v[floatOffset * 2 + 1] = y;
    }


    public void setBitmapSize(int w, int h) {
        bitmapWidth = w;
        bitmapHeight = h;
    }


    /**
     * Lays the vertices out row by row as an even grid: with 2 columns, 1 row, w 100 and h 50 the
     * points are (0,0), (50,0), (100,0), (0,50), (50,50), (100,50).
     */
    public void fillGrid(float w, float h) {
        int dex = 0;
        for (int j = 0; j <= rows; j++) {
            float y = h * j / rows;
            for (int i = 0; i <= columns; i++) {
                float x = w * i / columns;
                setPoint(vertices, dex, x, y);
                dex += 1;
            }
        }
    }

    public abstract void buildPaths(float posx, float posy, int offsetX, int offsetY);

    public abstract void setProgress(int progress);

}
