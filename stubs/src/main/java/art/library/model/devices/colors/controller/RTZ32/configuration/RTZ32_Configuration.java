// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** An RTZ32 controller's configuration: its signal groups, programs and trolleys. */
public class RTZ32_Configuration implements Serializable {
	private static final long serialVersionUID = 1L;

	public RTZ32_Configuration_Group[] groups = new RTZ32_Configuration_Group[0];
	public RTZ32_Configuration_Program[] programs = new RTZ32_Configuration_Program[0];
	public RTZ32_Configuration_Trolleys trolleys = new RTZ32_Configuration_Trolleys();

	public RTZ32_Configuration() {
	}

	/** The program of that number, or null. */
	public RTZ32_Configuration_Program getProgram(int number) {
		for (RTZ32_Configuration_Program program : programs) {
			if (program != null && program.number == number) return program;
		}
		return null;
	}

	/** The groups in use: those present with a type other than 0. */
	public int getNumberValidGroups() {
		int result = 0;
		for (RTZ32_Configuration_Group group : groups) {
			if (group != null && group.type != 0) result++;
		}
		return result;
	}

	/** The group of that number, or null. */
	public RTZ32_Configuration_Group getGroup(int number) {
		for (RTZ32_Configuration_Group group : groups) {
			if (group != null && group.number == number) return group;
		}
		return null;
	}
}
