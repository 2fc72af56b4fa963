// Example host: loads the configurator that plugin.xml registers and calls it.
package com.intellij.ide;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.intellij.wsl.WSLCredentialsHolder;
import com.intellij.wsl.WSLCredentialsType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkConfigurator;
import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;
import org.jetbrains.plugins.ruby.ruby.run.RubyCommandLine;

public class ExampleHost {
  public static RubyRemoteSdkConfigurator loadConfigurator() throws Exception {
    String descriptor = new String(ExampleHost.class.getResourceAsStream("/META-INF/plugin.xml").readAllBytes());
    String name = descriptor.replaceAll("(?s).*<remoteSdkConfigurator implementation=\"([^\"]+)\".*", "$1");
    return (RubyRemoteSdkConfigurator)Class.forName(name).getConstructor().newInstance();
  }

  public static RubyRemoteSdkAdditionalData wslData(String distributionId) {
    return new RubyRemoteSdkAdditionalData(WSLCredentialsType.getInstance(), new WSLCredentialsHolder(distributionId));
  }

  public static void main(String[] args) throws Exception {
    List<String> words = new ArrayList<>(List.of(args));
    RubyRemoteSdkConfigurator configurator = loadConfigurator();
    RubyRemoteSdkAdditionalData data = wslData(words.remove(0));
    Sdk sdk = new Sdk(data);
    System.out.println("supports: " + configurator.supports(data));
    configurator.initSdk(sdk);
    System.out.println("available for new projects: " + data.isAvailableForNewProjects());
    String job = words.isEmpty() ? "" : words.remove(0);
    try {
      RubyAbstractRunner runner = configurator.buildRunner(data, null);
      if (job.equals("run")) {
        RubyCommandLine commandLine = new RubyCommandLine();
        commandLine.setWorkDirectory(new File(words.remove(0)));
        while (words.get(0).contains("=")) {
          String[] entry = words.remove(0).split("=", 2);
          commandLine.getEnvironment().put(entry[0], entry[1]);
        }
        commandLine.getCommand().addAll(words);
        System.out.print(runner.createProcessHandler(commandLine, null).getOutput());
      }
      if (job.equals("copy")) {
        List<PathMapping> mappings = new ArrayList<>();
        words.forEach(roots -> mappings.add(new PathMapping(roots.split("=")[1], roots.split("=")[0])));
        configurator.buildRemoteTransfer(null, data).updateLocalGemsCopy(sdk, mappings, new AbstractProgressIndicatorExBase());
        mappings.forEach(root -> System.out.println(root.getLocalRoot() + ": " + Arrays.toString(new File(root.getLocalRoot()).list())));
      }
    }
    catch (RuntimeException | ExecutionException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
