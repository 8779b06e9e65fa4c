/*
 * Checks ReferenceCollector on a fixed tree: a CodeUnit holding first and a reference to another
 * section, then second, then a Group holding a reference to a. Collecting for a must yield second,
 * then first, so the Group's reference and the other section's are left out. A reused collector
 * must not carry results from one call into the next.
 */
package com.fenreren.references;

import static org.junit.Assert.assertArrayEquals;

import com.fenreren.sp.compiler.obfs.core.classfile.model.CodeUnit;
import com.fenreren.sp.compiler.obfs.core.classfile.model.DataSection;
import com.fenreren.sp.compiler.obfs.core.classfile.model.Group;
import com.fenreren.sp.compiler.obfs.core.classfile.model.NodeList;
import com.fenreren.sp.compiler.obfs.core.classfile.model.SectionReference;
import org.junit.Test;

public class ReferenceCollectorTest {

	private final DataSection a = new DataSection();
	private final SectionReference first = new SectionReference(a);
	private final SectionReference second = new SectionReference(a);
	private final NodeList root = new NodeList(new CodeUnit(first, new SectionReference(new DataSection())), second,
			new Group(new SectionReference(a)));

	@Test
	public void collectsReferencesOutsideGroupsInReverseOrder() {
		assertArrayEquals(new SectionReference[] { second, first }, new ReferenceCollector().collect(root, a));
	}

	@Test
	public void eachCallHasItsOwnResult() {
		ReferenceCollector collector = new ReferenceCollector();
		collector.collect(root, a);
		assertArrayEquals(new SectionReference[0], collector.collect(root, new DataSection()));
		assertArrayEquals(new SectionReference[] { second, first }, collector.collect(root, a));
	}
}
