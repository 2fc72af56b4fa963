/*
 * Drives the WSL Ruby SDK configurator registered in plugin.xml against this Linux machine, which
 * the stubs treat as the distribution named by its /etc/os-release ID. JUnit builds a new instance
 * for each test, so each test has its own configurator, SDK data and temporary folder. The tests
 * check which SDK data is accepted or rejected, how a runner carries paths, environment and
 * working directory into the distribution, and how gem roots are copied under progress, failure
 * and cancel.
 */
package com.intellij.wsl.remote.ruby;

import com.intellij.execution.wsl.WSLUtil;
import com.intellij.ide.ExampleHost;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathMappingSettings.PathMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkConfigurator;
import org.jetbrains.plugins.ruby.ruby.run.RubyCommandLine;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class RubyWslRemoteSdkConfiguratorTest {
  @Rule
  public TemporaryFolder myTemp = new TemporaryFolder();
  /**
   * Uses the local distribution id, so the stubbed lookup finds a distribution for it.
   */
  private final RubyRemoteSdkAdditionalData myData = ExampleHost.wslData(WSLUtil.getLocalDistributionId());
  /**
   * Loaded by reflection from the implementation class named in META-INF/plugin.xml.
   */
  private final RubyRemoteSdkConfigurator myConfigurator = ExampleHost.loadConfigurator();

  /**
   * Declares throws Exception because the myConfigurator initializer calls a method that throws a
   * checked exception, and Java requires every constructor to declare it.
   */
  public RubyWslRemoteSdkConfiguratorTest() throws Exception {
  }

  @Test
  public void recognisesSetsUpAndRejectsSdks() throws Exception {
    assertTrue(myConfigurator.supports(myData));
    // Data with any other connection type, and plain local Ruby data, are expected to be refused.
    assertFalse(myConfigurator.supports(new RubyRemoteSdkAdditionalData("ssh", null)));
    assertFalse(myConfigurator.supports(new RubySdkAdditionalData()));
    myConfigurator.initSdk(new Sdk(myData));
    assertTrue(myData.isAvailableForNewProjects());
    assertThrows(IllegalArgumentException.class, () -> myConfigurator.buildRunner(new RubySdkAdditionalData(), null));
    // Any id other than the local one makes the stubbed getDistributionById return null.
    RubyRemoteSdkAdditionalData unknown = ExampleHost.wslData("x");
    assertEquals("Cannot find WSL distribution by id: x",
                 assertThrows(IllegalArgumentException.class, () -> myConfigurator.buildRunner(unknown, null)).getMessage());
    assertTrue(assertThrows(Exception.class, () -> myConfigurator.buildRemoteTransfer(null, unknown)).getMessage()
                 .endsWith("Linux distribution unavailable"));
  }

  @Test
  public void runsCommandInsideDistributionForProject() throws Exception {
    System.setProperty("ruby.helpers.paths", "C:\\h;/h");
    myData.getPathMappings().addMapping("C:\\h", "/sdk");
    myData.getPathMappings().addMapping("/h", "/sdk");
    Project project = new Project() {};
    // Module has the single method getProject, so the lambda acts as a module whose project is
    // checked below.
    RubyWSLRunner runner = (RubyWSLRunner)myConfigurator.buildRunner(myData, () -> project);
    RubyCommandLine commandLine = new RubyCommandLine("sh", "-c", "pwd; echo $A $B $C $PATH ${SPRING_TMP_PATH-none}");
    commandLine.setWorkDirectory(myTemp.getRoot());
    // Expected results: pwd prints the temporary root unchanged; C:\h\a takes the helper mapping
    // to /mnt/c/h/a; /h/b falls back to the SDK mapping to /sdk; C:\c has no mapping and becomes
    // /mnt/c/c; /o is appended to the distribution's PATH; and SPRING_TMP_PATH is dropped, so the
    // shell prints none.
    commandLine.getEnvironment().putAll(Map.of("A", "C:\\h\\a", "B", "/h/b", "C", "C:\\c", "PATH", "/o", "SPRING_TMP_PATH", "/"));
    // Helper paths map before the SDK's own mappings; the unmappable helper /h is skipped.
    assertEquals(myTemp.getRoot() + "\n/mnt/c/h/a /sdk/b /mnt/c/c " + System.getenv("PATH") + ":/o none\n",
                 runner.createProcessHandler(commandLine, null).getOutput());
    assertEquals("/sdk/b", runner.toSystemDependentName("/h/b", runner.addDefaultMappings(null)));
    System.clearProperty("ruby.helpers.paths");
    assertSame(project, runner.getProject());
    // The stubbed distribution environment comes from running env on this machine, so its PATH
    // equals the test JVM's.
    assertEquals(System.getenv("PATH"), runner.getParentEnv().get("PATH"));
    assertSame(runner.getParentEnv(), runner.getParentEnv());
  }

  // Copies remote roots holding "gem" into local roots holding "stale", but "missing" has no remote.
  private double copy(AbstractProgressIndicatorExBase indicator, String... locals) throws Exception {
    List<PathMapping> mappings = new ArrayList<>();
    for (String local : locals) {
      File remote = new File(myTemp.getRoot(), "remote/" + local);
      assertTrue(new File(myTemp.getRoot(), local).mkdirs() && new File(myTemp.getRoot(), local + "/stale").createNewFile());
      // Only the root named missing gets no remote folder, so copying it must fail.
      assertTrue(local.equals("missing") || remote.mkdirs() && new File(remote, "gem").createNewFile());
      mappings.add(new PathMapping(myTemp.getRoot() + "/" + local, remote.getPath()));
    }
    myConfigurator.buildRemoteTransfer(null, myData).updateLocalGemsCopy(new Sdk(myData), mappings, indicator);
    return indicator.getFraction();
  }

  @Test
  public void copiesGemRootsDeletingStaleFilesOnlyUnderSystemPath() throws Exception {
    System.setProperty("ide.system.path", myTemp.getRoot() + "/system");
    // With ide.system.path at root/system, system/a lies under it and b does not; both roots
    // finish, so the fraction reaches 1.
    assertEquals(1, copy(new AbstractProgressIndicatorExBase(), "system/a", "b"), 0);
    assertEquals(Set.of("gem"), Set.of(new File(myTemp.getRoot(), "system/a").list()));
    assertEquals(Set.of("gem", "stale"), Set.of(new File(myTemp.getRoot(), "b").list()));

    // A failed copy stops before the last root and throws; a cancel leaves only the root being copied.
    AbstractProgressIndicatorExBase failed = new AbstractProgressIndicatorExBase();
    assertThrows(Exception.class, () -> copy(failed, "missing", "c"));
    assertTrue(failed.getFraction() < 1);
    AbstractProgressIndicatorExBase cancelled = new AbstractProgressIndicatorExBase();
    cancelled.cancel();
    // With two roots, 0.5 means the copy stopped after the first, because the cancel was set
    // before the transfer began.
    assertEquals(0.5, copy(cancelled, "d", "e"), 0);
  }
}
