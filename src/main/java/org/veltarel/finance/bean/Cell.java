package org.veltarel.finance.bean;

/**
 * One dot of the 3x3 gesture-lock grid. Cells are shared: of(row, column) always returns the
 * same instance for a position.
 */
public class Cell {
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                CELLS[i][j] = new Cell(i, j);
            }
        }
    }

    private final int row;
    private final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public static Cell of(int row, int column) {
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("row and column must be in 0..2");
        }
        return CELLS[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
