package calc.core;

import android.annotation.SuppressLint;

import math.expr.BinaryOperation;
import math.expr.Cell;
import math.expr.DoubleFormat;
import math.expr.Operation;
import math.expr.Section;

import calc.i18n.Localizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Integer-keyed HashMaps are used instead of SparseArray, so this lint check is suppressed.
 */
@SuppressLint("UseSparseArrays")
public abstract class FormulaModel
{

    // MARK: Public enums

    /**
     * Kinds of sections kept for a cell: calculations, input data, formula and result.
     */
    public enum SectionKind
    {
        Calculations,
        InputData,
        Formula,
        Result

    }

    /**
     * When false, selection changes do not call notifyChanged.
     */
    private boolean recalcEnabled = true;
    protected ChangeListener listener;
    protected ArrayList<Integer> selectedIds = new ArrayList<>(), pendingIds = new ArrayList<>(), markedIds = new ArrayList<>();
    protected LinkedHashMap<Integer, String> titles;
    protected ArrayList<Section> items;
    /**
     * Per cell id, the sections keyed by SectionKind ordinal.
     */
    protected HashMap<Integer, LinkedHashMap<Integer, Section>> sections;
    protected ProblemBuilder variables;
    /**
     * Nesting level of open beginCalculation calls; 0 means none is open.
     */
    protected int depth = 0;
    private ArrayList<Integer> hiddenIds;

    // MARK: Public virtual methods and variables
    protected abstract void notifyChanged();

    /**
     * Evaluates a cell for the given problem.
     * @param problemId Problem identifier.
     * @param cell Cell to evaluate.
     */
    public abstract EvalResult evaluate( int problemId, Cell cell );

    /**
     * Evaluates a pair of cells. The base implementation returns null.
     *
     * @param first       First cell.
     * @param second      Second cell.
     * @param environment Not used by the base implementation.
     */
    public EvalResult evaluatePair( Cell first, Cell second, Environment environment )
    {
        return null;
    }

    /**
     * Returns cell based on its ID.
     */
    public abstract Cell getCell( int cellId );

    /**
     * Sets the given cell with specified ID.
     */
    public abstract void setCell( int cellId, Cell cell );

    public boolean isFixedLayout() { return false; }

    public boolean isResizable() { return true; }

    public boolean isReadOnly() { return false; }

    /**
     * Computes the result for a given cell.
     */
    protected abstract EvalResult computeCell( int cellId, Cell cell );

    /**
     * @return Subtitle, null by default.
     */
    public String getSubtitle()
    {
        return null;
    }

    /**
     * @return Whether the document is in constant mode.
     */
    public boolean isConstantMode()
    {
        return false;
    }

    /**
     * @return A list holding the Constant type in constant mode, otherwise null.
     */
    public ArrayList<ValueType> getConstantTypes()
    {
        // A new list is built on each call.
        if ( isConstantMode() )
        {
            ArrayList<ValueType> list = new ArrayList<>();
            list.add( ValueType.Constant );
            return list;
        } else
        {
            return null;
        }
    }

    public String[] getExtraNames()
    {
        return null;
    }

    public ArrayList<Section> getExtraSections()
    {
        return null;
    }

    // MARK: PUBLIC UTILITY METHODS

    /**
     * @return Ids of the selected cells.
     */
    public ArrayList<Integer> getSelectedIds(){
        return selectedIds;
    }

    /**
     * @return Ids of the pending cells.
     */
    public ArrayList<Integer> getPendingIds()
    {
        return pendingIds;
    }

    public ArrayList<Section> getItems()
    {
        return items;
    }

    public ProblemBuilder getVariables()
    {
        return variables;
    }

    /**
     * Returns the state of a cell.
     * @param cellId Field number.
     */
    public CellState getVariable( int cellId )
    {
        return variables.getCellState( cellId );
    }

    public boolean isVariableVisible(int varIdx)
    {
        CellState vs = getVariable(varIdx);
        if(vs != null)
            return vs.isVisible();
        return false;
    }

    /**
     * @return Ids of the highlighted cells.
     */
    public ArrayList<Integer> getMarkedIds()
    {
        return markedIds;
    }

    /**
     * Clears the selection and all sections.
     */
    public void clear(){
        selectedIds.clear();
        resetSections();
    }

    /**
     * The selection, marked ids and hidden ids are left as they are.
     */
    public void resetSections()
    {
        pendingIds.clear();
        if (sections != null)
            sections.clear();
        if (items != null)
            items.clear();
    }

    // MARK: CELL PROCESSING METHODS

    /**
     * Utility method for determining if a cell is present and not empty.
     * @param cell Cell to check.
     * @return True if the cell is present and not empty.
     */
    protected boolean isFilled( Cell cell ){
        return cell != null && !BinaryOperation.isEmpty( cell );
    }

    /**
     * Adds an error message to the result for each bound that is set.
     * @param result Operation result.
     * @param min Lower bound, unused when equal to -Double.MAX_VALUE.
     * @param maxValue Upper bound, unused when equal to Double.MAX_VALUE.
     */
    protected void validateRange(EvalResult result, double min, boolean minExclusive, double maxValue, boolean maxExclusive )
    {
        // A bound equal to Double.MAX_VALUE in magnitude means no bound. No value is compared
        // here: a message is added for every bound that is set.
        if(min> -Double.MAX_VALUE || maxValue<Double.MAX_VALUE)
        {
            if(min> -Double.MAX_VALUE)
            {
                if(minExclusive)
                    result.addMessage(new Message(Message.Level.Error, String.format( Localizer.translate( "Wartość musi być większa niż %s" ), DoubleFormat.format(min))));
                else
                    result.addMessage(new Message(Message.Level.Error, String.format( Localizer.translate( "Wartość nie może być mniejsza niż %s" ), DoubleFormat.format(min))));
            }
            if(maxValue<Double.MAX_VALUE)
            {
                if(maxExclusive)
                    result.addMessage(new Message(Message.Level.Error, String.format( Localizer.translate( "Wartość musi być mniejsza niż %s" ), DoubleFormat.format(maxValue))));
                else
                    result.addMessage(new Message(Message.Level.Error, String.format( Localizer.translate( "Wartość nie może być większa niż %s" ), DoubleFormat.format(maxValue))));
            }
        }
    }

    /**
     * A null value deselects the cell, and any other value selects it.
     */
    protected void updateSelection(int cellId, Object value) {
        if( value == null )
            deselectId( cellId );
        else
            selectId( cellId );
    }

    /**
     * Rewrites the dependency ids of every calculation of the cell into the progresses of their
     * cell states. A dependency whose state has no progresses is dropped, so the dependencies may
     * end up empty.
     */
    public void resolveReferences(int cellId)
    {
        Section calc = getCalculations(cellId);
        if(calc != null)
        {
            for( Operation op : calc.getOperations() ){
                if( op.getDependencies() != null && op.getDependencies().size() > 0)
                {
                    ArrayList<Integer> newDeps = new ArrayList<>();
                    for( int d : op.getDependencies()){
                        ArrayList<Integer> deps = variables.getCellState(d).getProgresses();
                        if(deps!=null && deps.size()>0)
                            newDeps.addAll(deps);
                    }
                    op.setDependencies(newDeps);
                }
                // The variable id becomes the first progress of its state, or the second when the
                // first is already a dependency and a second exists. For example, progresses [4,
                // 7] with 4 among the dependencies give variable id 7.
                if(op.getVariableId()>-1 && variables.getCellState(op.getVariableId())!=null)
                {
                    ArrayList<Integer> deps = variables.getCellState(op.getVariableId()).getProgresses();
                    if(deps!=null && deps.size()>0) {
                        if ( op.getDependencies() != null && op.getDependencies().contains(deps.get(0)) && deps.size() > 1 ) {
                            op.setVariableId(deps.get(1));
                        } else
                            op.setVariableId(deps.get(0));
                    }
                }
            }
        }
    }

    /**
     * Executes when all transforms for a single field are complete.
     * @param id Number of the field in question.
     */
    public void endCalculation(int id )
    {
        // Closes the matching beginCalculation; id is not used.
        depth--;
    }

    /**
     * Adds an input data operation to the calculations of every selected cell that has content.
     */
    protected void addInputOperations()
    {
        if ( selectedIds != null )
        {
            OperationFactory factory = new OperationFactory();
            for ( int pid : selectedIds )
            {
                if ( getCell( pid ) != null )
                {
                    // Each cell gets its own begin and end pair. At depth 0 this clears that
                    // cell's earlier sections before the input line is added.
                    beginCalculation( pid );
                    getCalculations( pid ).addOperation( new Operation( factory.buildLines( variables.getDefinition( pid ), getCell( pid ) ) ) );
                    endCalculation( pid );
                }
            }
        }
    }

    /**
     * Called after a cell has been applied; resets the sections unless the cell was cleared.
     */
    protected void onCellApplied( int cellId, boolean cleared )
    {
        if ( !cleared )
            resetSections();
    }

    /**
     * Sets whether a cell is highlighted and updates the list of highlighted cells.
     * @param cellId Field number.
     * @param highlighted Whether the cell should be marked.
     */
    public void setRowHighlighted( int cellId, boolean highlighted )
    {
        CellState state = getVariable( cellId );
        if ( state != null )
        {
            state.setHighlighted( highlighted );

            if ( highlighted )
            {
                // markedIds holds each id at most once.
                if ( !markedIds.contains( cellId ) )
                    markedIds.add( cellId );
            } else if ( markedIds.contains( cellId ) )
                markedIds.remove( (Integer) cellId );
        }
    }

    /**
     * Returns the calculations of a cell, optionally clearing the dependencies of its operations.
     * @param cellId Number of the cell.
     * @param prepareEval Whether to clear the dependencies of the operations.
     */
    public Section getCalculationsFor( int cellId, boolean prepareEval )
    {
        Section calcs = getCalculations( cellId );
        // prepareEval clears the dependency lists of the existing operations in place, and the
        // cell must have calculations.
        if ( prepareEval )
        {
            for ( Operation op : calcs.getOperations() )
                op.getDependencies().clear();
        }
        return calcs;
    }

    /**
     * Utility method for determining if a cell has a value.
     * @param cell Cell to check.
     * @return True if cell contains a value.
     */
    protected boolean hasValue( Cell cell )
    {
        return cell != null && !BinaryOperation.isEmpty( cell );
    }

    public String getTitle( int cellId )
    {
        return titles == null ? null : titles.get( cellId );
    }

    /**
     * Replaces the dependency and variable ids of a cell with the progresses of their states.
     * @param cell Cell to process.
     * @param problem Problem for which to process cell.
     * @return The processed cell.
     */
    public Cell resolveCell( Cell cell, ProblemBuilder problem )
    {
        if ( cell != null )
        {
            if ( cell.getDependencies() != null && cell.getDependencies().size() > 0 )
            {
                ArrayList<Integer> newDeps = new ArrayList<>();
                ArrayList<Integer> deps;
                for ( int d : cell.getDependencies() )
                {
                    deps = problem.getCellState( d ).getProgresses();
                    if ( deps != null && deps.size() > 0 )
                        newDeps.addAll( deps );
                }
                cell.setDependencies( newDeps );
            }
            if ( cell.getVariableId() > -1 )
            {
                ArrayList<Integer> deps = problem.getCellState( cell.getVariableId() ).getProgresses();
                if ( deps != null && deps.size() > 0 )
                    cell.setVariableId( deps.get( 0 ) );
            }
        }
        return cell;
    }

    /**
     * Returns the first calculation of a cell if it is valid.
     * @param cellId Number of the cell.
     */
    public Operation getValidCalculation( int cellId )
    {
        if ( getCalculations( cellId ) != null )
        {
            // Only the first operation is checked.
            Operation operation = getCalculations( cellId ).getOperation( 0 );

            if ( operation.isValid() )
                return operation;
        }
        return null;
    }

    /**
     * @param cellId Number of the cell.
     * @return Calculations section of the cell or null.
     */
    public Section getCalculations( int cellId )
    {
        // Sections are keyed by SectionKind ordinal. A missing or empty map gives null.
        return sections != null && sections.get( cellId ) != null && !sections.get( cellId ).isEmpty() ? sections.get( cellId ).get( SectionKind.Calculations.ordinal() ) : null;
    }

    /**
     * @param cellId Number of the cell.
     * @return Formula section of the cell or null.
     */
    public Section getFormula( int cellId )
    {
        return sections != null && sections.get( cellId ) != null && !sections.get( cellId ).isEmpty() ? sections.get( cellId ).get( SectionKind.Formula.ordinal() ) : null;
    }

    /**
     * @param cellId Number of the cell.
     * @return All sections of the cell or null.
     */
    public LinkedHashMap<Integer, Section> getSectionMap( int cellId )
    {
        return sections != null ? sections.get( cellId ) : null;
    }

    /**
     * Returns the cell content, encoded if requested.
     * @param cellId Number of the cell.
     * @return Returns an arraylist with the cell text, or null if there is no cell.
     */
    public ArrayList<String[]> getCellLines( int cellId, boolean coded )
    {
        ArrayList<String[]> lines = null;
        Cell cell = getCell( cellId );
        if ( cell != null )
        {
            lines = new ArrayList<>();
            if ( coded )
                lines.add( BinaryOperation.encode( cell ) );
            else
                lines.add( cell.getText() );
        }
        return lines;
    }

    /**
     * Returns the cell content if it exists.
     * @param cellId Number of the cell.
     * @return Returns an arraylist with the cell text, or null if there is no cell.
     */
    public ArrayList<String[]> getCellText( int cellId )
    {
        ArrayList<String[]> lines = null;
        Cell cell = getCell( cellId );
        if ( cell != null )
        {
            lines = new ArrayList<>();
            lines.add( cell.getText() );
        }
        return lines;
    }

    public String[] getDisplayValues( int cellId )
    {
        CellState variable = getVariable( cellId );
        if ( variable != null )
            return variable.getDisplayValues();
        else
            return null;
    }

    /**
     * Adds a cell to the selection and notifies about the change.
     * @param cellId Number of the cell.
     */
    private void selectId( int cellId )
    {
        // notifyChanged runs even if the cell was already selected, unless recalculation is
        // disabled.
        if ( !selectedIds.contains( cellId ) )
            selectedIds.add( cellId );
        if ( recalcEnabled )
            notifyChanged();
    }

    private void deselectId( int cellId )
    {
        // The Integer cast removes by value; remove(int) would treat the id as an index.
        selectedIds.remove( (Integer) cellId );
        if ( recalcEnabled )
            notifyChanged();
    }

    public Section combinedSection( int id, boolean prepareHash )
    {
        if ( sections != null && sections.get( id ) != null && !sections.get( id ).isEmpty() )
        {
            Section s = new Section();
            // InputData is merged before Calculations, so the input lines come first.
            s.merge( sections.get( id ).get( SectionKind.InputData.ordinal() ) );
            s.merge( sections.get( id ).get( SectionKind.Calculations.ordinal() ) );

            // prepareHash clears the dependencies of the merged section's operations.
            if ( prepareHash )
                for ( Operation o : s.getOperations() )
                    o.getDependencies().clear();
            return s;
        } else
        {
            return null;
        }
    }

    public Section getSectionCopy( int cellId )
    {
        return combinedSection( cellId, false );
    }

    /**
     * Opens a calculation for a cell and must be paired with endCalculation. The cell's sections
     * are cleared only when depth is 0, so nested calls append to what the outermost call started.
     * The Calculations section is created whenever it is missing. An unpaired call leaves depth
     * above 0, and later outermost calls then never clear.
     */
    public void beginCalculation( int id )
    {
        if ( sections == null )
            sections = new HashMap<>();
        if ( !sections.containsKey( id ) || sections.get( id ) == null )
            sections.put( id, new LinkedHashMap<Integer, Section>() );
        if ( depth == 0 )
            sections.get( id ).clear();
        if ( sections.get( id ).isEmpty() || !sections.get( id ).containsKey( SectionKind.Calculations.ordinal() ) )
        {
            Section calcs = new Section();
            calcs.setTitle( Localizer.translate( "Obliczenia:" ) );
            sections.get( id ).put( SectionKind.Calculations.ordinal(), calcs );
        }
        depth++;
    }

    public void setRowActive( int varIdx, boolean active )
    {
        CellState state = getVariable( varIdx );
        if ( state != null )
            state.setActive( active );
    }

    public void setRowLocked( int varIdx, boolean locked )
    {
        CellState state = getVariable( varIdx );
        if ( state != null )
            state.setLocked( locked );
    }

    public void setRowVisible( int varIdx, boolean visible )
    {
        CellState state = getVariable( varIdx );
        if ( state != null )
            state.setVisible( visible );
    }

    public void setDisplayValues( int varIdx, String[] values )
    {
        CellState state = getVariable( varIdx );
        if ( state != null )
            state.setDisplayValues( values );
    }

    public void addHidden( int id )
    {
        if ( hiddenIds == null )
            hiddenIds = new ArrayList<>();

        hiddenIds.add( id );
    }

    public boolean isHidden( int id )
    {
        return hiddenIds != null ? hiddenIds.contains( id ) : false;
    }

    /**
     * Adds a cell to the pending ids unless it is selected or hidden.
     *
     * @param cellId Number of the cell.
     */
    protected void markPending( int cellId )
    {
        // Selected and hidden cells are never made pending. The same id can be added more than
        // once.
        if ( selectedIds.contains( cellId ) )
            return;

        if ( isHidden( cellId ) )
            return;

        pendingIds.add( cellId );
    }

    /**
     * A result with errors removes the cell from the selection and clears it, and the sections are
     * kept. A result without errors resets them through onCellApplied.
     */
    protected EvalResult applyCell( int cellId, Cell cell )
    {
        EvalResult result = computeCell( cellId, cell );
        boolean hide = result != null && result.hasErrors();
        if ( hide )
        {
            if ( selectedIds.contains( cellId ) )
                deselectId( cellId );
            setCell( cellId, null );
        }

        onCellApplied( cellId, hide );
        return result;
    }

    /**
     * sourceId is the cell whose calculations are read, and targetId the one written to.
     */
    protected void copyCalculationsFiltered( int targetId, int sourceId, int analysis, boolean includeDupes )
    {
        Section srcCalc = getCalculations( sourceId );
        appendOperations( targetId, srcCalc.getOperations(), analysis, includeDupes );
    }

    /**
     * An analysis of -1 appends every operation, duplicates included. Otherwise only operations
     * with a level up to analysis are added. One already in the target, by equals, is skipped
     * unless includeDupes is set or it is repeatable. The target must already have a Calculations
     * section, and null ops adds nothing.
     */
    public void appendOperations( int targetId, ArrayList<Operation> ops, int analysis, boolean includeDupes )
    {
        ArrayList<Operation> destOps = getCalculations( targetId ).getOperationList();
        if ( ops != null )
            if ( analysis == -1 )
                destOps.addAll( ops );
            else
                for ( Operation o : ops )
                    if ( o.getLevel() <= analysis && ( includeDupes || o.isRepeatable() || !destOps.contains( o ) ) )
                        destOps.add( o );
    }

    protected void copyCalculationsAt( int targetId, int sourceId, int analysis )
    {
        copyCalculationsFiltered( targetId, sourceId, analysis, false );
    }

    /**
     * Copies all calculations of one cell into the calculations of another.
     *
     * @param targetId Cell receiving the calculations.
     * @param sourceId Cell whose calculations are copied.
     */
    protected void copyCalculations( int targetId, int sourceId )
    {
        copyCalculationsAt( targetId, sourceId, -1 );
    }

    public void appendSection( int targetId, Section section, int analysis )
    {
        appendSectionFiltered( targetId, section, analysis, false );
    }

    protected void addSection( int targetId, Section section )
    {
        appendSection( targetId, section, -1 );
    }

    public void appendSectionFiltered( int targetId, Section section, int analysis, boolean includeDupes )
    {
        appendOperations( targetId, section != null ? section.getOperations() : null, analysis, includeDupes );
    }

    /**
     * Recalculates without the given cell and then restores it.
     */
    protected void recalculateSingle(int cellId)
    {
        // Runs only when nothing is pending and more than one cell is selected. The cell is
        // cleared and dropped from the selection while notifyChanged runs, then restored. If it
        // was selected, it goes back at the end of the selection rather than at its former
        // position.
        if(pendingIds != null && pendingIds.size()==0)
        {
            if(selectedIds.size()>1)
            {
                int idx = selectedIds.indexOf(cellId);
                if( idx>=0 ){
                    selectedIds.remove(idx);
                }

                Cell c = getCell(cellId);
                setCell(cellId,null);
                notifyChanged();
                setCell(cellId,c);
                if(idx>=0) {
                    selectedIds.add(cellId);
                }
            }
        }
    }

    public void setFormulaSection( int id, Section formula )
    {
        if ( formula != null )
        {
            Section f = new Section();
            f.setTitle( Localizer.translate( "Wzór:" ) );
            // Replaces any earlier Formula section, and the cell's section map must already exist.
            sections.get( id ).put( SectionKind.Formula.ordinal(), f );
            ArrayList<Operation> targetOps = f.getOperationList();
            ArrayList<Operation> sourceOps = formula.getOperations();
            if ( sourceOps != null )
                targetOps.addAll( sourceOps );
        }
    }

    public void prependOperation( int cellId, Operation op )
    {
        if ( op != null )
            getCalculations( cellId ).getOperationList().add( 0, op );
    }

    protected void buildFormula( int id, int[] list )
    {
        buildFormulaFull( id, list, false );
    }

    /**
     * The cell's section map must already exist, as created by beginCalculation. The Formula
     * section takes the cell's calculations, and the InputData section gets one line per selected
     * cell. For each id in list that is not selected and has calculations, its level 0 operations
     * are appended. With filter false, operations already present are skipped unless they are
     * repeatable.
     */
    protected void buildFormulaFull( int id, int[] list, boolean filter )
    {
        OperationFactory factory = new OperationFactory();
        Section formula = new Section();
        formula.setTitle( Localizer.translate( "Wzór:" ) );
        sections.get( id ).put( SectionKind.Formula.ordinal(), formula );
        formula.addOperations( getCalculations( id ).getOperations() );
        if ( selectedIds != null )
        {
            Section data = new Section();
            data.setTitle( Localizer.translate( "Dane:" ) );
            sections.get( id ).put( SectionKind.InputData.ordinal(), data );

            for ( int pid : selectedIds )
            {
                data.addOperation( new Operation( factory.buildLines( variables.getDefinition( pid ), getCell( pid ) ), 0, 1, pid ) );
            }
        }

        ArrayList<Operation> operations = getCalculations( id ).getOperationList();
        int prevId = -1, prevEmptyLine = -1;
        for ( int pid : list )
        {
            if ( !selectedIds.contains( pid ) )
                if ( getCalculations( pid ) != null )
                {
                    ArrayList<Operation> subProcedure = getCalculations( pid ).getOperations();
                    int idx = operations.size();
                    if ( subProcedure != null )
                    {
                        copyCalculationsFiltered( id, pid, 0, filter );
                        // Only cells with exactly one name get a heading. When operations were
                        // appended, the heading goes at the index of the first one. When nothing
                        // was appended, a heading naming both the previous and this cell
                        // replaces the previous heading. A cell with several names ends
                        // the pairing.
                        if ( variables.getNames( pid ).length == 1 )
                        {
                            if ( operations.size() > idx )
                            {
                                operations.add( idx, new Operation( new String[]{},
                                    String.format( Localizer.translate( "Obliczamy %s" ),
                                        variables.getNames( pid )[0] ) ) );
                                prevId = pid;
                                prevEmptyLine = idx;
                            } else if ( prevId > -1 && prevEmptyLine > -1 )
                            {
                                operations.set( prevEmptyLine, new Operation( new String[]{},
                                    String.format( Localizer.translate( "Obliczamy %s i %s" ),
                                        variables.getNames( prevId )[0], variables.getNames( pid )[0] ) ) );
                            }
                        } else
                            prevId = prevEmptyLine = -1;
                    }
                }
        }
    }

    protected void setValueAndNotify( int cellId, Object oldVal, Object newVal )
    {
        // The selection is updated before the listener hears of the change.
        updateSelection( cellId, newVal );
        if ( listener != null )
            listener.onValueChanged( new ValueChangedEvent( cellId, oldVal, newVal ) );
    }

    public void setListener( ChangeListener listener )
    {
        this.listener = listener;
    }

    public void setRecalcEnabled( boolean enabled )
    {
        this.recalcEnabled = enabled;
    }
}
