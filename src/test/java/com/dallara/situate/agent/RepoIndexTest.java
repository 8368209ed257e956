/*
 * Tests RepoIndex, a list of versions that each hold packages, and VersionEntry. It covers
 * ordering by numeric version, installing and removing packages, removing versions, and the beta,
 * unsupported and deprecated tags.
 */
package com.dallara.situate.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.agent.RepoIndex.PackageEntry;
import com.dallara.situate.agent.RepoIndex.VersionEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RepoIndexTest {

	@Test
	public void versionsListNewestFirstAndTheirPackagesInstallAndRemove() {
		RepoIndex index = new RepoIndex();
		index.addVersion(new VersionEntry("trunk", null, null, RepoIndex.TAG_LATEST));
		VersionEntry v = new VersionEntry("2.10.3", "1 May, 2008", null, RepoIndex.TAG_LATEST);
		PackageEntry p = new PackageEntry("xonaserve", "win32");
		p.setType("zip");
		v.getPackages().add(p);
		index.addVersion(v);
		index.addVersion(new VersionEntry("2.2.0-rc2", "25 July, 2005", null, RepoIndex.TAG_BETA));

		List<String> order = new ArrayList<String>();
		for (VersionEntry e : index.getVersions()) {
			order.add(e.getVersion());
		}
		// Versions sort by numeric value, newest first. 2.10.3 (2100300) comes before 2.2.0-rc2
		// (2020000), which plain text order would not give, and trunk (0) goes last.
		assertEquals(List.of("2.10.3", "2.2.0-rc2", "trunk"), order);
		assertSame(v, index.getVersion("2.10.3"));

		// setInstalled records a local file name on the package matched by name, type and
		// platform. removePackage clears that name but keeps the package entry, so getPackage
		// still finds it.
		index.setInstalled("2.10.3", "xonaserve", "zip", "win32", "/opt/xonaserve.zip");
		assertEquals("/opt/xonaserve.zip", v.getPackage("xonaserve", "zip", "win32").getLocalPackageName());
		index.removePackage("2.10.3", "xonaserve", "zip", "win32");
		assertNull(v.getPackage("xonaserve", "zip", "win32").getLocalPackageName());

		index.removeVersion("trunk");
		assertNull(index.getVersion("trunk"));
		assertEquals(2, index.getVersions().size());
	}

	@Test
	public void numericValuesAndTagFlags() {
		VersionEntry beta = new VersionEntry("2.2.0-rc2", null, null, RepoIndex.TAG_BETA);
		VersionEntry unsupported = new VersionEntry("2.10.3", null, null, RepoIndex.TAG_UNSUPPORTED);
		VersionEntry trunk = new VersionEntry("trunk", null, null, RepoIndex.TAG_LATEST);
		// Parts scale as major * 1000000 + minor * 10000 + patch * 100, so 2.10.3 gives 2000000 +
		// 100000 + 300 = 2100300. The "-rc2" suffix adds nothing, and "trunk" gives 0.
		assertEquals(2020000, beta.getNumericValue());
		assertEquals(2100300, unsupported.getNumericValue());
		assertEquals(0, trunk.getNumericValue());

		assertTrue(beta.isBeta());
		assertFalse(beta.isUnsupported());
		assertTrue(unsupported.isUnsupported());
		assertFalse(unsupported.isDeprecated());
		assertTrue(new VersionEntry("2.0.0", null, null, RepoIndex.TAG_DEPRECATED).isDeprecated());
		// The deprecated flag can also be set directly on an entry tagged as latest.
		trunk.setDeprecated(true);
		assertTrue(trunk.isDeprecated());
	}
}
