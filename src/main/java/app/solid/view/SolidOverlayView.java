/*
 * Draws a triangular pyramid and highlights the edges, faces, heights or spheres belonging to the
 * selected ShapeMode. onSizeChanged fits the vertices into a centred square and builds every
 * diagram path and derived measurement. onDraw hands the canvas to drawDiagram, which only reads
 * that shared state and picks a paint per element by mode. setMode selects the mode by index and
 * requests a redraw. The paths and centres are null until onSizeChanged has run, and drawDiagram
 * dereferences them.
 */
package app.solid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.geometry.DrawOptions;
import app.geometry.ShapeMode;
import calc.core.Dimens;

/**
 * View which draws the solid's diagram and highlights the measurement
 * of the selected mode. Also manages diagram paths.
 */
public class SolidOverlayView extends ViewBase {
	
    /**
     * These two field initialisers run right after the ViewBase constructor returns and before the
     * constructor body, so before Dimens.init() is called there.
     */
    protected Paint outlinePaint = Dimens.outlinePaint();
    protected Paint edgePaint = Dimens.edgePaint();
    protected Paint fillPaint;
    protected Paint labelPaint;
    protected Paint highlightPaint;
    protected Paint dimensionPaint;
    protected Paint measurePaint;

    /**
     * Pixels per density-independent pixel, used to scale every offset, for example 10 * density
     * for label gaps.
     */
    protected final float density;

    /**
     * Inner rectangle that the pyramid vertices are placed around; the apex and back-right vertex
     * sit one tickSize outside it.
     */
    protected Rect bounds;
    /**
     * Pixel step, 40dp, used to offset vertices from bounds.
     */
    int tickSize;
    protected RectF ovalBounds;
    
    // diagram paths
    Path frontEdgesPath;
    Path edgesPath;
    Path facePath;
    Path heightPath;
    Path inradiusPath;
    Path circumradiusPath;
    Path faceHeightPath;
    Path sideLengthPath;
    
    // measurements
    PointF inradiusCenter;
    /**
     * One quarter of heightLength, set in onSizeChanged.
     */
    float inradius;
    float heightLength;
    PointF circumcenter;
	float circumradius;

	/**
	 * Stays null until setMode is called; every comparison then fails, so drawDiagram takes only
	 * its default branches.
	 */
	private ShapeMode mode;

    /**
     * Paints layer in call order, so later calls cover earlier ones; for example, the edges in the
     * circumsphere modes are drawn after the sphere so they stay visible over it.
     */
    private void drawDiagram(Canvas canvas) {
    	
    	// area: face / surface area
    	if (mode == ShapeMode.Area || mode == ShapeMode.Volume) {
	        // Each path is drawn twice, with highlightPaint first and fillPaint layered on top.
	        canvas.drawPath(edgesPath, highlightPaint);
	        canvas.drawPath(edgesPath, fillPaint);
	        canvas.drawPath(frontEdgesPath, highlightPaint);
	        canvas.drawPath(frontEdgesPath, fillPaint);
	        
	        // Lateral edge from the apex to the front-right vertex; the next call is the back base
	        // edge from base-left to back-right, in measurePaint here.
	        canvas.drawLine(bounds.left + tickSize*1.5f, bounds.top - tickSize, bounds.right, 
	        		bounds.bottom, fillPaint);
    		// measurements
    	    canvas.drawLine(bounds.left - tickSize/2, bounds.bottom - tickSize/2, bounds.right + 
    	    		tickSize, bounds.bottom - tickSize*1.5f, measurePaint);
    	} else {
	        // Modes other than Area and Volume draw the same edges with the plain edge and outline
	        // paints.
	        canvas.drawPath(edgesPath, edgePaint);
	        canvas.drawPath(edgesPath, outlinePaint);
	        canvas.drawPath(frontEdgesPath, edgePaint);
	        canvas.drawPath(frontEdgesPath, outlinePaint);
	        
	        // back right mid-height edge
	        canvas.drawLine(bounds.left + tickSize*1.5f, bounds.top - tickSize, bounds.right, 
	        		bounds.bottom, outlinePaint);
    		// measurements
    	    canvas.drawLine(bounds.left - tickSize/2, bounds.bottom - tickSize/2, bounds.right + 
    	    		tickSize, bounds.bottom - tickSize*1.5f, dimensionPaint);
    	}
    	
    	// face area
    	if (mode == ShapeMode.FaceArea) {
	        // Front face from base-left, apex and front-right, with the back base edge redrawn in
	        // dimensionPaint.
	        canvas.drawPath(facePath, highlightPaint);
	        canvas.drawPath(facePath, fillPaint);
    		// measurements
    	    canvas.drawLine(bounds.left - tickSize/2, bounds.bottom - tickSize/2, bounds.right + 
    	    		tickSize, bounds.bottom - tickSize*1.5f, dimensionPaint);
    	}
    	// perimeter: base
    	if (mode == ShapeMode.BasePerimeter) {
	        canvas.drawPath(facePath, fillPaint);
    	}
    	
    	// In Height mode the "H" label is also drawn again further down, since that later label
    	// skips only the four sphere modes.
    	if (mode == ShapeMode.Height) {
	        canvas.drawPath(heightPath, measurePaint);
	        canvas.drawTextOnPath("H", heightPath, 0, -10 * density, labelPaint);
    	} else if (mode != ShapeMode.CircumsphereVolume && mode != ShapeMode.Circumradius) {
	        // The height line is hidden only in the two circumsphere modes.
	        canvas.drawPath(heightPath, dimensionPaint);
    	}
    	
    	// Draws the insphere as an outline, its radius line, an "r" label 15dp below that line,
    	// and a flattened 10dp-tall oval as its equator.
    	if (mode == ShapeMode.Inradius) {
    		canvas.drawPath(inradiusPath, measurePaint);
    		canvas.drawCircle(inradiusCenter.x, inradiusCenter.y, inradius, outlinePaint);
			canvas.drawTextOnPath("r", inradiusPath, 0, 15 * density, labelPaint);
    		
            canvas.drawOval(new RectF(inradiusCenter.x - inradius, inradiusCenter.y - density * 5, 
            		inradiusCenter.x + inradius, inradiusCenter.y + density * 5), dimensionPaint);
    	}

    	// Same insphere geometry as Inradius, but the sphere is filled and the equator carries
    	// measurePaint.
    	if (mode == ShapeMode.InsphereVolume) {
    		canvas.drawCircle(inradiusCenter.x, inradiusCenter.y, inradius, highlightPaint);
    		canvas.drawCircle(inradiusCenter.x, inradiusCenter.y, inradius, fillPaint);
			canvas.drawTextOnPath("r", inradiusPath, 0, 15 * density, labelPaint);
    		
            canvas.drawOval(new RectF(inradiusCenter.x - inradius, inradiusCenter.y - density * 5, 
            		inradiusCenter.x + inradius, inradiusCenter.y + density * 5), measurePaint);
            
            canvas.drawPath(inradiusPath, dimensionPaint);

            canvas.drawPath(heightPath, dimensionPaint);
            
            canvas.drawPath(facePath, outlinePaint);
    	}

        // Circumsphere outline with a 30dp-tall equator oval; the face, edges and apex edge are
        // drawn afterwards so they show on top of the circle.
        if (mode == ShapeMode.Circumradius) {
    		canvas.drawCircle(circumcenter.x, circumcenter.y, circumradius, outlinePaint);
    		
            canvas.drawOval(new RectF(circumcenter.x - circumradius, 
            		circumcenter.y - density * 15, 
            		circumcenter.x + circumradius, circumcenter.y + density * 15), dimensionPaint);
    		
            canvas.drawPath(circumradiusPath, measurePaint);
            canvas.drawPath(facePath, outlinePaint);
            canvas.drawPath(frontEdgesPath, outlinePaint);
            canvas.drawPath(edgesPath, outlinePaint);
            
            canvas.drawLine(bounds.left + tickSize*1.5f, bounds.top - tickSize, bounds.right, 
            		bounds.bottom, outlinePaint);
            // Positive vertical offset places the label 20dp below the radius line.
            canvas.drawTextOnPath("R", circumradiusPath, 0, 20 * density, labelPaint);
        }

    	// Filled circumsphere with the equator in measurePaint and the radius line as a plain
    	// dimension.
    	if (mode == ShapeMode.CircumsphereVolume) {
    		canvas.drawCircle(circumcenter.x, circumcenter.y, circumradius, highlightPaint);
    		canvas.drawCircle(circumcenter.x, circumcenter.y, circumradius, fillPaint);
    		
            canvas.drawOval(new RectF(circumcenter.x - circumradius, 
            		circumcenter.y - density * 15, 
            		circumcenter.x + circumradius, circumcenter.y + density * 15), measurePaint);
            
            canvas.drawPath(circumradiusPath, dimensionPaint);
            
            canvas.drawPath(facePath, outlinePaint);
            canvas.drawPath(frontEdgesPath, outlinePaint);
            canvas.drawPath(edgesPath, outlinePaint);
            
            canvas.drawLine(bounds.left + tickSize*1.5f, bounds.top - tickSize, bounds.right, 
            		bounds.bottom, outlinePaint);
            canvas.drawTextOnPath("R", circumradiusPath, 0, 20 * density, labelPaint);
    	}

        // Height and face-height labels are skipped in all four sphere modes.
        if (mode != ShapeMode.Inradius && mode != ShapeMode.InsphereVolume && 
        		mode != ShapeMode.Circumradius && mode != ShapeMode.CircumsphereVolume) {
	        canvas.drawTextOnPath("H", heightPath, 0, -10 * density, labelPaint);
	        // The negative horizontal offset of -20dp starts the "h" before the start of the path,
	        // at the base midpoint.
	        canvas.drawTextOnPath("h", faceHeightPath, -20 * density, -2 * density, labelPaint);
        }
        
    	if (mode == ShapeMode.FaceHeight) {
	        canvas.drawPath(faceHeightPath, measurePaint);
    	} else {
	        canvas.drawPath(faceHeightPath, dimensionPaint);
    	}
    		
        // Base median from the base midpoint to the back-right vertex, always drawn as a plain
        // dimension.
        canvas.drawPath(sideLengthPath, dimensionPaint);
        
        // base
        Path basePath = new Path();
        // Front base edge from base-left to front-right, used as the text path for the first "a"
        // label and highlighted in SideLength mode.
        basePath.moveTo(bounds.left - tickSize / 2, bounds.bottom - tickSize / 2);
        basePath.lineTo(bounds.right, bounds.bottom);
    	if (mode == ShapeMode.SideLength) {
    	    canvas.drawLine(bounds.left - tickSize/2, bounds.bottom - tickSize/2, bounds.right, 
    	    		bounds.bottom, fillPaint);
    	}

    	// The three "a" labels are omitted in the two sphere-volume modes; the positive offsets
    	// put text below the path, and the negative one puts it above.
    	if (mode != ShapeMode.CircumsphereVolume && mode != ShapeMode.InsphereVolume) {
        	canvas.drawTextOnPath("a", basePath, 0, 13 * density, labelPaint);
        
	        // second side
	        Path sidePath = new Path();
	        sidePath.moveTo(bounds.right, bounds.bottom);
	        sidePath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
	        canvas.drawTextOnPath("a", sidePath, 0, 13 * density, labelPaint);
	        
	        // remaining side
	        basePath = new Path();
	        basePath.moveTo(bounds.left + tickSize * 1.5f, bounds.top - tickSize);
	        basePath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
	        canvas.drawTextOnPath("a", basePath, 0, -10 * density, labelPaint);
		}
        // basePath points either to the front edge or to the back edge here, depending on the
        // branch taken.
        basePath.reset();
    }	


    /**
     * Dimens.init() is called before the remaining paints are fetched from Dimens.
     */
    public SolidOverlayView(Context context, DrawOptions initOpt) {
        super(context);
        
        Dimens.init();
        fillPaint = Dimens.fillPaint();
        labelPaint = Dimens.labelPaint();
        highlightPaint = Dimens.highlightPaint();
        dimensionPaint = Dimens.dimensionPaint();
        measurePaint = Dimens.measurePaint();
        
        density = getContext().getResources().getDisplayMetrics().density;

        bounds = new Rect();
        ovalBounds = new RectF();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All geometry comes from onSizeChanged; this only renders it.
        drawDiagram(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        int width = getWidth();
        int height = getHeight();
        int min = Math.min(width, height);
        
        // Border 10dp, tick 40dp, oval radius 15dp; with density 2 these are 20, 80 and 30 pixels.
        int border = (int) (10 * density);
        
        tickSize = (int) (40 * density);
        int ovalRadius = (int) (15 * density);
        
        // The square of side min is centred, inset by border, with the top lowered and the right
        // pulled in by tickSize; for 1000x800 at density 2 this gives (120,100,800,780), putting
        // the apex at y=20 and the back-right vertex at x=880, both exactly on the border.
        bounds.set(border + (width - min) / 2, border + 
        		(height - min) / 2 + tickSize, (width - min) / 2 + min - border - tickSize, 
        		(height - min) / 2 + min - border);
        ovalBounds.set(bounds.right - ovalRadius, bounds.bottom - ovalRadius, 
        		bounds.right + ovalRadius, bounds.bottom + ovalRadius);
        
        // front edges
        frontEdgesPath = new Path();
        // Vertices in that example are base-left (80,740), front-right (800,780), back-right
        // (880,660) and apex (240,20).
        frontEdgesPath.moveTo(bounds.left - tickSize / 2, bounds.bottom - tickSize / 2);
        frontEdgesPath.lineTo(bounds.right, bounds.bottom);
        frontEdgesPath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
        
        // edges
        edgesPath = new Path();
        edgesPath.moveTo(bounds.left - tickSize / 2, bounds.bottom - tickSize / 2);
        edgesPath.lineTo(bounds.left + tickSize * 1.5f, bounds.top - tickSize);
        edgesPath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
        
        // front face triangle
        facePath = new Path();
        facePath.moveTo(bounds.left - tickSize / 2, bounds.bottom - tickSize / 2);
        facePath.lineTo(bounds.left + tickSize * 1.5f, bounds.top - tickSize);
        facePath.lineTo(bounds.right, bounds.bottom);
        facePath.close();
        
        // create a line derived from a top point to midpoint of base
        Point baseMidpoint = new Point();
        // Midpoint of the front base edge, using integer maths: x = 120 + (800-80)/2 - 40 = 440, y
        // = 780 - 20 = 760.
        baseMidpoint.set(bounds.left + (bounds.right - (bounds.left - tickSize / 2))/ 2 - 
        		tickSize / 2, bounds.bottom - (tickSize / 4));
        Point topAltitude = new Point();
        // One third of the way from that midpoint to the back-right vertex is the centroid of the
        // base triangle: (440 + 440/3, 760 - 100/3) gives (586,726) after integer truncation.
        topAltitude.set(baseMidpoint.x + (bounds.right + tickSize - baseMidpoint.x) / 3, 
        		(int) (baseMidpoint.y  - ((baseMidpoint.y - (bounds.bottom - tickSize * 1.5f)) / 3f)));
        heightPath = new Path();
        heightPath.moveTo(bounds.left + tickSize * 1.5f, bounds.top - tickSize);
        heightPath.lineTo(topAltitude.x, topAltitude.y);
        
        // Length of the height line, measured by PointMath.distance from the apex to the base
        // centroid.
        heightLength = PointMath.distance(new PointF(bounds.left + tickSize*1.5f, bounds.top - tickSize),
        		new PointF(topAltitude.x, topAltitude.y)); 
        // inradius is a quarter of the height
        float bisectDiff = topAltitude.x - (bounds.left + tickSize * 1.5f);
        // The inradius is H/4 and the circumradius, set below, is 3H/4, the ratios of a regular
        // tetrahedron; together they add up to heightLength.
        inradius = heightLength / 4f;
        // The centre is shifted a quarter of the apex-to-foot horizontal gap back from the foot
        // (586 - 346/4 = 499.5 in the example) and raised by the inradius.
        inradiusCenter = new PointF(topAltitude.x - bisectDiff / 4f, 
        		topAltitude.y - inradius);
        inradiusPath = new Path();
        inradiusPath.moveTo(inradiusCenter.x, inradiusCenter.y);
        inradiusPath.lineTo(inradiusCenter.x + inradius, inradiusCenter.y);
        
        // circumradius measurement / path
        circumradius = (heightLength / 4f) * 3f;
        // The circumcentre sits 2dp left of the apex, at the same height as the insphere centre;
        // its radius line runs to the back-right vertex.
        circumcenter = new PointF(bounds.left + tickSize * 1.5f - 2 * density, topAltitude.y - inradius);
        circumradiusPath = new Path();
        circumradiusPath.moveTo(circumcenter.x, circumcenter.y);
        circumradiusPath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
        
        faceHeightPath = new Path();
        // Slant height of the front face, from the base midpoint up to the apex.
        faceHeightPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        faceHeightPath.lineTo(bounds.left + tickSize * 1.5f, bounds.top - tickSize);
        
        sideLengthPath = new Path();
        sideLengthPath.moveTo(baseMidpoint.x, baseMidpoint.y);
        sideLengthPath.lineTo(bounds.right + tickSize, bounds.bottom - tickSize * 1.5f);
    }
    
    @Override
    public void setMode(int mode) {
    	// The int is a ShapeMode ordinal, and an out-of-range value throws
    	// ArrayIndexOutOfBoundsException; invalidate() schedules onDraw with the new mode.
    	this.mode = ShapeMode.values()[mode];
    	this.invalidate();
    }
	
}
