/*
 * Edits one Segment with three parts. A form binds number, name, description, billable and both
 * lengths to the segment's fields, and two date pickers write the start and end timestamps. Two
 * lane tables show the segment's increasing and decreasing lane lists, and a tree of ETD devices
 * lets a double-click set the traffic counter of the selected lanes. reload(Segment) is the entry
 * point, and Update sends the whole segment through InvokesSPI.setSegment. getTableData creates
 * the reloadTableConsumer and isTableEditingConsumer that reload and edit use to reach the form,
 * so initialise must finish before either is called. isEditing keeps the requested edit mode while
 * no segment is shown.
 */
package art.client.SPI.configuration.traffic;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.model.transactions.gmao.pdi.traffic.Segment;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Lane;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Status;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class SPIConfigurationTrafficPanelSegment extends ArticFlatPanel {
    /**
     * Edit mode last requested through edit; it survives a null selection so that the next segment
     * loaded is shown in that mode again.
     */
    private boolean isEditing;
    private FlatTableVerticalFilter tableLanesIncreasing;
    private FlatTableVerticalFilter tableLanesDecreasing;
    /**
     * Segment being edited, and the same instance as the parent table's row; the form, the pickers
     * and the lane tables write into it directly. It is null when nothing is selected.
     */
    private Segment segment;
    private FlatButton buttonAddDecreasingLane;
    private FlatButton buttonAddIncreasingLane;
    private FlatButton buttonUpdateSegment;
    /**
     * Both consumers are assigned in getTableData and stay null until initialise has run.
     */
    private Consumer<Boolean> isTableEditingConsumer;
    private Consumer<Segment> reloadTableConsumer;
    private FlatDatePicker datePickerFrom;
    private FlatDatePicker datePickerTo;

    public SPIConfigurationTrafficPanelSegment() {
        isEditing = false;
        initialise();
    }

    public void initialise() {
        final ArticFlatPanel panel = new ArticFlatPanel();
        // Builds the two lane tables and their add buttons, which reload, edit and the tree
        // listener all rely on.
        final ArticFlatPanel panelLanesIncreasing = getPanelLanesIncreasing();
        final ArticFlatPanel panelLanesDecreasing = getPanelLanesDecreasing();
        final ArticFlatPanel panelLanes = new ArticFlatPanel();
        final ArticFlatPanel panelTableLanes = new ArticFlatPanel();
        // Two rows: increasing lanes above and decreasing lanes below.
        panelTableLanes.setLayout(new GridLayout(2, 1));
        panelTableLanes.add(panelLanesIncreasing.getPanelWithTitle(Shared.getMessage("Section increasing")));
        panelTableLanes.add(panelLanesDecreasing.getPanelWithTitle(Shared.getMessage("Section decreasing")));

        // panel to show etds
        final ArticFlatPanel panelEtdSelection = new ArticFlatPanel();
        final FlatTreeObjects tree = new FlatTreeObjects(Shared.getMessage("Devices"));
        // The device list is read once here, so ETDs added to the model later do not appear in the
        // tree.
        final List<Device> lDevice = Shared.model.modelDevices.getDevices(Etd.class.getName());
        final List<FlatTreeObjects.FlatTreeObject> lTreeObject = lDevice.stream()
            .map(d -> new FlatTreeObjects.FlatTreeObject(d, d.toString()))
            .collect(Collectors.toList());
        tree.reload((Object) lTreeObject);
        tree.tree.expandAll();

        // double click on a device while editing gives it to the selected lanes as their traffic counter
        tree.addListener(
            ArticSwingUtils.getTreeListenerDoubleClick(object -> {
                // Double-clicks are ignored outside edit mode. For example, with two rows selected
                // in Increasing and one in Decreasing, all three lanes get the device's toString
                // as trafficCounter. The selections are then cleared and both tables repainted to
                // show the new value.
                if (isEditing) {
                    if (object != null) {
                        Device d = (Device) ((FlatTreeObjects.FlatTreeObject) object).getObject();
                        List<Object> lSelectedLane = new ArrayList<>();
                        Stream.of(tableLanesIncreasing.getSelectedData()).forEach(lSelectedLane::add);
                        Stream.of(tableLanesDecreasing.getSelectedData()).forEach(lSelectedLane::add);
                        // The cast relies on both tables holding only Segment_Lane rows.
                        lSelectedLane.forEach(lane -> ((Segment_Lane) lane).trafficCounter = d.toString());

                        tableLanesDecreasing.clearSelection();
                        tableLanesIncreasing.clearSelection();
                        tableLanesDecreasing.repaint();
                        tableLanesIncreasing.repaint();
                    }
                }
            })
        );

        panelEtdSelection.setCenterComponent(tree);
        panelEtdSelection.setPreferredSize(new Dimension(250, 0));
        panelLanes.setCenterComponent(panelTableLanes.withLeftBorder());
        panelLanes.setWestComponent(panelEtdSelection.withRightBorder());
        panel.setNorthComponent(ArticFlatPanel.getPanelWith(getTableData()).withBottomBorder());
        panel.setCenterComponent(panelLanes.withTopAndBottomBorders());
        panel.setSouthComponent(getPanelUpdateSegment().withTopBorder());
        setCenterComponent(panel);
    }

    @Override
    public void selection() {}

    @Override
    public void deselection() {}

    /**
     * Replaces the edited segment and refreshes the form, the pickers and both lane tables from
     * it; null empties them.
     */
    public void reload(Segment segment) {
        setSegment(segment);
        reload();
    }

    private void setSegment(Segment segment){
        this.segment = segment;
    }

    private void addLaneIncreasing(ActionEvent evt) {
        // Runs only with a segment present, because the add buttons are enabled only by edit(true)
        // when a segment exists. A missing list is created on the segment and bound to the table
        // before the lane is added, the same way reload binds an existing list.
        if (getSegment().lanesIncreasing == null) {
            getSegment().lanesIncreasing = new ArrayList<>();
            tableLanesIncreasing.tableData.setData((List) getSegment().lanesIncreasing);
        }
        tableLanesIncreasing.tableData.addData(new Segment_Lane());
        tableLanesIncreasing.repaint();
    }

    private void addLaneDecreasing(ActionEvent evt) {
        if (getSegment().lanesDecreasing == null) {
            getSegment().lanesDecreasing = new ArrayList<>();
            tableLanesDecreasing.tableData.setData((List) getSegment().lanesDecreasing);
        }
        tableLanesDecreasing.tableData.addData(new Segment_Lane());
        tableLanesDecreasing.repaint();
    }

    @Override
    public void reload() {
        // Refreshes the form first; this also clears both lane selections before the tables get
        // new data.
        reloadTableConsumer.accept(getSegment());
        if (getSegment() != null) {
            // A missing lane list shows as an empty table instead of keeping the previous
            // segment's lanes.
            if (tableLanesIncreasing != null && getSegment().lanesIncreasing != null)
                tableLanesIncreasing.tableData.setData((List) getSegment().lanesIncreasing);
            else
                tableLanesIncreasing.tableData.clearData();

            if (tableLanesDecreasing != null && getSegment().lanesDecreasing != null)
                tableLanesDecreasing.tableData.setData((List) getSegment().lanesDecreasing);
            else
                tableLanesDecreasing.tableData.clearData();

            // Applies the current mode to the newly loaded segment, which turns the controls back
            // on after a null selection had turned them off.
            edit(isEditing);
        } else {
            reloadTableConsumer.accept(null);
            tableLanesDecreasing.tableData.clearData();
            tableLanesIncreasing.tableData.clearData();
            // Turns every control off but restores the flag afterwards. For example, after
            // edit(true) and then reload(null), the controls are off and isEditing is still true,
            // so the next reload(segment) turns them on again.
            boolean isEditingValue = isEditing;
            edit(false);
            isEditing = isEditingValue;
        }
        tableLanesDecreasing.repaint();
        tableLanesIncreasing.repaint();
    }

    @Override
    public void edit(boolean value) {
        isEditing = value;
        // With no segment, edit(true) only records the mode and leaves the controls disabled, so
        // nothing can write into a null segment.
        if (value && getSegment() == null)
            return;

        isTableEditingConsumer.accept(value);
        buttonUpdateSegment.setEnabled(value);
        buttonAddDecreasingLane.setEnabled(value);
        buttonAddIncreasingLane.setEnabled(value);
        tableLanesDecreasing.setEditable(value);
        tableLanesIncreasing.setEditable(value);
        // Sets enabled on every component inside each picker as well as on the picker.
        ArticSwingUtils.getAllComponents(datePickerFrom).forEach(com -> com.setEnabled(value));
        ArticSwingUtils.getAllComponents(datePickerTo).forEach(com -> com.setEnabled(value));
    }

    public Component getTableData() {
        datePickerFrom = new FlatDatePicker((byte) 0, 2, true, false);
        datePickerFrom.addListener(datePickerFrom.new DatePickerListener() {
            public void time(long timestamp) {}
            public void search(long timestamp) {}
            // Writes the picked time into the segment's start timestamp and creates status first
            // if it is missing; this needs a segment, which edit ensures by keeping the pickers
            // disabled while none is loaded.
            public void timeChanged(long timestamp) {
                if (getSegment().status == null)
                    getSegment().status = new Segment_Status();

                getSegment().status.timestampStart = timestamp;
            }
        });
        datePickerTo = new FlatDatePicker((byte) 0, 2, true, false);
        datePickerTo.addListener(datePickerFrom.new DatePickerListener() {
            public void time(long timestamp) {}
            public void search(long timestamp) {}
            // Same as the start picker, but writes the end timestamp.
            public void timeChanged(long timestamp) {
                if (getSegment().status == null)
                    getSegment().status = new Segment_Status();

                getSegment().status.timestampEnd = timestamp;
            }
        });
        // Each field is identified by its translated label, so setValue and setField must use the
        // same Shared.getMessage keys as these add calls.
        final FlatTableInput tableInput = new FlatTableInput(200);
        tableInput.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 24);
        tableInput.addTextField(Shared.getMessage("Name"), 24);
        tableInput.addTextField(Shared.getMessage("Description"), 24);
        tableInput.addComponent(Shared.getMessage("Start"), datePickerFrom, 24);
        tableInput.addComponent(Shared.getMessage("End"), datePickerTo, 24);
        tableInput.addCheckBox(Shared.getMessage("Billable"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
        tableInput.addTitle(Shared.getMessage("Length"));
        tableInput.addNumericTextField(Shared.getMessage("Total"), 0.0, 0.0, 24);
        tableInput.addNumericTextField(Shared.getMessage("Payment"), 0.0, 0.0, 24);
        // Shows metres as the unit beside both length fields.
        tableInput.setMeasurementUnits(Shared.getMessage("Total"), Shared.getMessage("meters"), 80, 0);
        tableInput.setMeasurementUnits(Shared.getMessage("Payment"), Shared.getMessage("meters"), 80, 0);

        isTableEditingConsumer = val -> tableInput.setEditable(val);
        // Blanks every field and unbinds it from any object before loading the new segment. Each
        // field is wrapped in its own try, so one field that fails does not stop the others from
        // being cleared. Values are filled from getSegment(), which reload has already set to the
        // segment passed in.
        reloadTableConsumer = segment -> {
            tableLanesDecreasing.clearSelection();
            tableLanesIncreasing.clearSelection();
            tableInput.getComponentsNames().forEach(
                name -> {
                    try {
                        tableInput.setField(name, null, "");
                        tableInput.setValue(name, "");
                    } catch (Exception ex) {}
                }
            );
            if (segment != null) {
                tableInput.setValue(Shared.getMessage("Number"), getSegment().number);
                tableInput.setValue(Shared.getMessage("Name"), getSegment().name);
                tableInput.setValue(Shared.getMessage("Description"), getSegment().description);
                // A status is created before binding so the status.billable path has an object to
                // write into.
                if (getSegment().status == null)
                    getSegment().status = new Segment_Status();
                tableInput.setValue(Shared.getMessage("Billable"), getSegment().status.billable);
                // Assumes lengths is not null; segments made by the Add button always have it.
                tableInput.setValue(Shared.getMessage("Total"), getSegment().lengths.length);
                tableInput.setValue(Shared.getMessage("Payment"), getSegment().lengths.paymentLength);
                // Binds each field to a property path on the segment, so later edits in the form
                // write straight into the segment.
                tableInput.setField(Shared.getMessage("Number"), getSegment(), "number");
                tableInput.setField(Shared.getMessage("Name"), getSegment(), "name");
                tableInput.setField(Shared.getMessage("Description"), getSegment(), "description");
                tableInput.setField(Shared.getMessage("Billable"), getSegment(), "status.billable");
                tableInput.setField(Shared.getMessage("Total"), getSegment(), "lengths.length");
                tableInput.setField(Shared.getMessage("Payment"), getSegment(), "lengths.paymentLength");

                // A null start or end timestamp leaves that picker untouched; the segment then takes the
                // time that the picker shows, so Update sends what the form shows.
                if (getSegment().status != null) {
                    if (getSegment().status.timestampStart != null)
                        datePickerFrom.setTimestamp(getSegment().status.timestampStart);
                    else
                        getSegment().status.timestampStart = datePickerFrom.getTimestamp();
                    if (getSegment().status.timestampEnd != null)
                        datePickerTo.setTimestamp(getSegment().status.timestampEnd);
                    else
                        getSegment().status.timestampEnd = datePickerTo.getTimestamp();
                }
            }
        };

        // The form is returned inside a scroll pane and placed at the top of the editor.
        return tableInput.getScrollPane();
    }

    private Segment getSegment() {
        return segment;
    }

    private ArticFlatPanel getPanelLanesIncreasing() {
        tableLanesIncreasing = getTableLanes();
        // Only delete does anything here: it removes the given lanes from the table data and
        // repaints. Every other table event is ignored.
        tableLanesIncreasing.addFlatTableListener(
            new FlatTableListener() {
                public void doubleClick(Object[] objects) {}

                public void selection(Object[] objects) {}

                public void modified(Object object) {}

                public void add(int index) {}

                public void delete(Object[] objects, KeyEvent evt) {
                    if (objects != null && objects.length > 0) {
                        Stream.of(objects).forEach(tableLanesIncreasing.tableData::removeData);
                        tableLanesIncreasing.repaint();
                    }
                }

                public void button(Object source, Object[] objects) {}
            }
        );

        final ArticFlatPanel panel = new ArticFlatPanel();
        // A 28x28 button that shows only an icon and no text.
        buttonAddIncreasingLane = new FlatButton(Shared.getMessage(""));
        buttonAddIncreasingLane.setPreferredSize(new Dimension(28, 28));
        buttonAddIncreasingLane.addActionListener(this::addLaneIncreasing);
        buttonAddIncreasingLane.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAddIncreasingLane.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_road.png"));
        // Stays disabled until edit(true) is called while a segment is loaded.
        buttonAddIncreasingLane.setEnabled(false);
        buttonAddIncreasingLane.revalidate();
        panel.setCenterComponent(ArticFlatPanel.getPanelWith(tableLanesIncreasing).withRightBorder());
        panel.setEastComponent(ArticFlatPanel.getPanelWith(buttonAddIncreasingLane).withLeftBorder());

        return panel;
    }

    private ArticFlatPanel getPanelLanesDecreasing() {
        tableLanesDecreasing = getTableLanes();
        // Same delete handling as the increasing table, applied to the decreasing lanes.
        tableLanesDecreasing.addFlatTableListener(
            new FlatTableListener() {
                public void doubleClick(Object[] objects) {}

                public void selection(Object[] objects) {}

                public void modified(Object object) {}

                public void add(int index) {}

                public void delete(Object[] objects, KeyEvent evt) {
                    if (objects != null && objects.length > 0) {
                        Stream.of(objects).forEach(tableLanesDecreasing.tableData::removeData);
                        tableLanesDecreasing.repaint();
                    }
                }

                public void button(Object source, Object[] objects) {}
            }
        );
        final ArticFlatPanel panel = new ArticFlatPanel();
        buttonAddDecreasingLane = new FlatButton(Shared.getMessage(""));
        buttonAddDecreasingLane.setPreferredSize(new Dimension(28, 28));
        buttonAddDecreasingLane.addActionListener(this::addLaneDecreasing);
        buttonAddDecreasingLane.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAddDecreasingLane.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_road.png"));
        buttonAddDecreasingLane.setEnabled(false);
        buttonAddDecreasingLane.revalidate();
        panel.setCenterComponent(ArticFlatPanel.getPanelWith(tableLanesDecreasing).withRightBorder());
        panel.setEastComponent(ArticFlatPanel.getPanelWith(buttonAddDecreasingLane).withLeftBorder());

        return panel;
    }

    private FlatTableVerticalFilter getTableLanes() {
        FlatTableVerticalFilter table = new FlatTableVerticalFilter();
        // Both columns are created with the editable flag set, but the whole table stays read-only
        // until edit(true) makes it editable.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
            Shared.getMessage("Traffic counter"), "trafficCounter", 0.7f, true, true, SwingConstants.LEFT
        ));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(
            Shared.getMessage("Lane"), "lane", 0.3f, true, true, SwingConstants.LEFT
        ));
        table.initialise();
        // Sorts by the Lane column, found by its translated title, with sortAscendent false.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Lane");
        table.tableData.properties.sortAscendent = false;
        // Multiple selection lets one device double-click set the traffic counter of several lanes
        // at once.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setEditable(false);
        table.allowEditing(false);

        return table;
    }

    private ArticFlatPanel getPanelUpdateSegment() {
        final ArticFlatPanel panel = new ArticFlatPanel();
        buttonUpdateSegment = new FlatButton(Shared.getMessage("Update segment"));
        buttonUpdateSegment.setEnabled(false);
        buttonUpdateSegment.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonUpdateSegment.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonUpdateSegment.addActionListener(evt -> {
            try {
                // Sends the whole segment, including lanes and timestamps. This is also how a
                // segment created with Add first reaches the service. On failure the exception
                // message is shown and the local edits are kept.
                InvokesSPI.setSegment(WindowSPI.service, getSegment());
                FlatDialog.showDialog(
                    (JFrame) getParentWindow().get(), Shared.getMessage("Segment update"),
                    Shared.getMessage("Segment was succesfully updated"), true, (byte) 0
                );
            } catch (Exception ex) {
                FlatDialog.showDialog(
                    (JFrame) getParentWindow().get(), Shared.getMessage("Error updating segment"), ex.getMessage(),
                    true, (byte) 3
                );
            }
        });
        // A width of 0 leaves the width to the layout; only the height of 32 pixels is fixed.
        buttonUpdateSegment.setPreferredSize(new Dimension(0, 32));
        buttonUpdateSegment.revalidate();
        panel.setCenterComponent(buttonUpdateSegment);

        return panel;
    }
}
