/*
 * Lists the traffic segments held by the service in a single-selection table and pairs it with a
 * segment editor in a horizontal split pane. reload fills the table from InvokesSPI, and choosing
 * a row hands that same Segment object to the editor and enables Remove. selection and deselection
 * put the Add and Remove buttons into the enclosing FlatWindow menu and take them out again, while
 * edit shows or hides them and switches the editor's mode. Add only creates a segment locally,
 * whereas Remove deletes on the service first.
 */
package art.client.SPI.configuration.traffic;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.gmao.pdi.traffic.Segment;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Lengths;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Status;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SPIConfigurationTrafficPanel extends ArticFlatPanel {
    private FlatButton buttonAddSegment;
    private FlatButton buttonRemoveSegment;
    private FlatTableVerticalFilter tableSegments;
    /**
     * Editor on the right side; it receives the selected table row itself, so edits made there
     * change that row in place.
     */
    private SPIConfigurationTrafficPanelSegment panelTraffic;


    public SPIConfigurationTrafficPanel() {
        initialise();
    }

    @Override
    public void timer() {
        tableSegments.repaint();
    }

    @Override
    public void reload() {
        // An empty Optional clears the table instead of keeping rows from an earlier load.
        Optional<Segment[]> segments = InvokesSPI.listSegmentsNoException(WindowSPI.service);
        if (segments.isPresent())
            tableSegments.tableData.setData(segments.get());
        else
            tableSegments.tableData.clearData();

        tableSegments.repaint();
    }

    @Override
    public void selection() {
        // Before the panel is placed in a window the ancestor is null and nothing is added; the
        // cast assumes the window is a FlatWindow.
        FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.addButtonSeparator();
            window.addButtonMenu(buttonAddSegment);
            window.addButtonMenu(buttonRemoveSegment);
        }
    }

    @Override
    public void deselection() {
        FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.removeComponentMenu(buttonAddSegment);
            window.removeComponentMenu(buttonRemoveSegment);
        }
    }

    @Override
    public void edit(boolean value) {
        // The buttons live in the window menu, so hiding them is what stops adding and removing
        // outside edit mode.
        panelTraffic.edit(value);
        buttonAddSegment.setVisible(value);
        buttonRemoveSegment.setVisible(value);
    }

    public void initialise() {
        tableSegments = getTableSegments();
        panelTraffic = new SPIConfigurationTrafficPanelSegment();
        // Gives the editor a preferred width of 500 pixels; the height of 0 leaves its height to
        // the split pane.
        panelTraffic.setPreferredSize(new Dimension(500, 0));
        buttonAddSegment = new FlatButton(Shared.getMessage("Add segment"));
        buttonAddSegment.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_route.png"));
        buttonAddSegment.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAddSegment.addActionListener(this::addSegment);
        // Hidden until edit(true); Remove also stays disabled until the table selection listener
        // reports a selected row.
        buttonAddSegment.setVisible(false);
        buttonAddSegment.revalidate();
        buttonRemoveSegment = new FlatButton(Shared.getMessage("Remove segment"));
        buttonRemoveSegment.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove_route.png"));
        buttonRemoveSegment.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveSegment.addActionListener(this::removeSegment);
        buttonRemoveSegment.setVisible(false);
        buttonRemoveSegment.setEnabled(false);
        buttonRemoveSegment.revalidate();

        final FlatSplitPane splitPane = (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(
            tableSegments,
            panelTraffic.getPanelWithTitle(Shared.getMessage("Selected segment"))
        );
        // Splits the space evenly between the table and the editor.
        splitPane.setDividerLocation(0.5);
        setCenterComponent(splitPane);
    }

    private void removeSegment(ActionEvent evt) {
        // The table allows a single selection, so this loop handles at most one segment.
        for (final Object obj : tableSegments.getSelectedData()) {
            if (obj instanceof Segment) {
                try {
                    // A segment that was added but never saved does not exist on the service, so
                    // it is only dropped from the table; if the service call throws, the row stays
                    // and an error dialog shows the exception message.
                    if (InvokesSPI.getSegmentNoException(WindowSPI.service, ((Segment) obj).number).isPresent())
                        InvokesSPI.deleteSegment(WindowSPI.service, ((Segment) obj).number);

                    tableSegments.tableData.removeData(obj);
                } catch (Exception ex) {
                    FlatDialog.showDialog(
                        (JFrame) getParentWindow().get(), Shared.getMessage("Error deleting segment"),
                        ex.getMessage(), true, (byte) 3
                    );
                }
            }
        }
        tableSegments.repaint();
        // Clears the editor, because the segment it showed may have just been removed.
        panelTraffic.reload(null);
    }

    private void addSegment(ActionEvent evt) {
        final Segment s = new Segment();
        // Gives the segment a lengths and a status object because the editor reads lengths.length
        // and lengths.paymentLength without a null check.
        s.lengths = new Segment_Lengths();
        s.status = new Segment_Status();
        tableSegments.tableData.addData(s);
        tableSegments.repaint();
        tableSegments.setSelectedObjects(new Object[]{s});
        // Calls the selection listeners with the new row, so the editor loads the empty segment
        // and Remove is enabled, the same as after a click; the segment reaches the service only
        // through the editor's Update button.
        tableSegments.listFlatTableListener.forEach(listener -> listener.selection(tableSegments.getSelectedData()));
    }

    private FlatTableVerticalFilter getTableSegments() {
        final FlatTableVerticalFilter table = new FlatTableVerticalFilter();
        // Column widths 0.2, 0.3 and 0.5 add up to the full table width.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(
            Shared.getMessage("Number"), "number", 0.2f, false, true, SwingConstants.LEFT
        ));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
            Shared.getMessage("Name"), "name", 0.3f, false, true, SwingConstants.LEFT
        ));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
            Shared.getMessage("Description"), "description", 0.5f, false, true, SwingConstants.LEFT
        ));
        table.initialise();
        // Sorting refers to the column by its translated title, so this must match the title given
        // to the Number column above.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        table.tableData.properties.sortAscendent = false;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setEditable(false);
        table.allowEditing(false);
        table.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(
            obj -> {
                // A null or empty selection clears the editor and disables Remove.
                final boolean objectSelected = obj != null && obj.length > 0;
                if (objectSelected)
                    panelTraffic.reload((Segment) obj[0]);
                else
                    panelTraffic.reload(null);

                buttonRemoveSegment.setEnabled(objectSelected);
            }
        ));

        return table;
    }
}
