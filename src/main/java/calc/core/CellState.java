/*
 * Holds the display and editing state of one cell: its flags, status, display values, labels, a
 * current progress and a list of earlier progresses, and a link to a parent state. Labels are
 * turned into resolved names by LabelFormatter according to the display type. The result is cached
 * in resolvedNames, either eagerly by setDisplayType or lazily by getResolvedNames. setProgress
 * records the old progress in the list before storing the new one. clone gives the copy its own
 * progress list and label array, then recomputes its resolved names.
 */
package calc.core;

import math.expr.LabelFormatter;

import java.util.ArrayList;

public class CellState implements Cloneable
{
    CellState parent;
    /**
     * Cache of formatted labels; setLabels leaves it unchanged, so set labels before the display
     * type for the cache to match them.
     */
    String[] resolvedNames;
    private CellStatus state = CellStatus.Undefined;
    /**
     * Only editable starts as true; the other four flags start false.
     */
    private boolean active, locked, visible, highlighted, editable = true;
    private String[] displayValues;
    String[] labels;
    private int progress;
    private ArrayList<Integer> progresses;
    private DisplayType displayType;

    public CellState()
    {

    }

    public void setDisplayValues(String[] values)
    {
        this.displayValues = values;
    }

    public String[] getDisplayValues()
    {
        return displayValues;
    }

    public int getProgress()
    {
        return progress;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public ArrayList<Integer> getProgresses(){
        return progresses;
    }

    public String[] getLabels()
    {
        return labels;
    }

    /**
     * Returns the first label made only of Latin letters, subscripts one to four, or Greek alpha
     * to zeta. For example {"2", "x₁"} gives "x₁", and no match gives null.
     */
    public String getWordLabel()
    {
        if(labels!=null && labels.length>0){
            for(String l:labels)
                if(l.matches("[a-zA-Z₁-₄α-ζ]+"))
                    return l;
        }
        return null;
    }

    public void setLabels(String[] labels)
    {
        this.labels = labels;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public CellStatus getState()
    {
        return state;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable( boolean editable )
    {
        this.editable = editable;
    }

    public DisplayType getDisplayType()
    {
        return displayType;
    }

    public CellState getParent()
    {
        return parent;
    }

    /**
     * The index becomes the initial progress.
     */
    public CellState( int index )
    {
        this.progress = index;
    }

    public void setDisplayType( DisplayType displayType )
    {
        this.displayType = displayType;
        // A transparent type shares the labels array itself, unformatted; missing labels or type
        // clear the cache.
        if ( labels != null && displayType != null )
            if ( displayType == DisplayType.Tranparent )
                resolvedNames = labels;
            else
                resolvedNames = LabelFormatter.format( displayType, labels );
        else
            resolvedNames = null;
    }

    public String[] getResolvedNames()
    {
        if(resolvedNames!=null)
            return resolvedNames;
        if(displayType!=null && labels!=null) {
            if(this.displayType==DisplayType.Tranparent) {
                resolvedNames = labels;
                return resolvedNames;
            }
            resolvedNames = LabelFormatter.format(displayType,labels);
            return resolvedNames;
        }
        // Without a display type the raw labels are returned and nothing is cached.
        return labels;
    }

    public void setHighlighted( boolean highlighted )
    {
        this.highlighted = highlighted;
    }

    public void setState( CellStatus state )
    {
        this.state = state;
    }

    /**
     * Stores the current progress as the only previous progress and sets the new one.
     */
    public void setProgress( int progress )
    {
        // Example: with progress 3, setProgress(5) leaves progresses [3] and progress 5.
        setProgressArray( getProgress() );
        this.progress = progress;
    }

    public void setProgressArray( int... progresses )
    {
        // An existing list is cleared and refilled in place, so a list given to setProgresses is
        // changed too.
        if ( this.progresses == null )
            this.progresses = new ArrayList<>();
        else
            this.progresses.clear();

        for ( int var : progresses )
            this.progresses.add( var );
    }

    public void setProgresses( ArrayList<Integer> progresses )
    {
        this.progresses = progresses;
    }

    public void setActive( boolean active )
    {
        this.active = active;
    }

    public void setLocked( boolean locked )
    {
        this.locked = locked;
    }

    public void setVisible( boolean visible )
    {
        this.visible = visible;
    }

    public void setParent( CellState parent )
    {
        this.parent = parent;
    }

    @Override
    public CellState clone()
    {
        CellState clone = null;
        try
        {
            // super.clone is shallow, so parent and displayValues stay shared with the original.
            clone = (CellState) super.clone();
            if ( progresses != null )
            {
                // A fresh list keeps a later setProgressArray on the clone from clearing the
                // original's list.
                ArrayList<Integer> newProgresses = new ArrayList<>( progresses.size() );
                for ( int i = 0; i < progresses.size(); i++ )
                    newProgresses.add( progresses.get( i ) );
                clone.setProgresses( newProgresses );
            }
            if ( labels != null )
                clone.setLabels( labels.clone() );
            // Rerun so the clone's resolved names come from its own copied labels.
            if ( displayType != null )
                clone.setDisplayType( displayType );
        } catch ( CloneNotSupportedException exc )
        {
            System.out.println( "Cloning not allowed." );
        }
        return clone;
    }
}
