// Stand-in for Brigadier's CommandDispatcher: a command tree, parsed word by word and run.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    // The game's wording of Brigadier's built-in errors.
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    public static final String EXPECTED_SEPARATOR = "Expected whitespace to end one argument, but found trailing data";

    private final List<ArgumentBuilder<S, ?>> root = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A second command with the same literal replaces the first here, while Brigadier merges
        // its children and command into the existing node.
        root.removeIf(n -> n instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(command.getLiteral()));
        root.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = root;
        ArgumentBuilder<S, ?> node = null;
        CommandSyntaxException lastError = null;
        int errors = 0;
        while (true) {
            ArgumentBuilder<S, ?> matched = null;
            errors = 0;
            for (ArgumentBuilder<S, ?> child : relevant(children, reader)) {
                StringReader r = new StringReader(reader);
                Map<String, Object> a = new HashMap<>(args);
                try {
                    child.parse(r, a);
                    if (r.canRead() && r.peek() != ' ')
                        throw new CommandSyntaxException(EXPECTED_SEPARATOR, input, r.getCursor());
                } catch (CommandSyntaxException e) {
                    errors++;
                    lastError = e;
                    continue;
                }
                // The first child that parses is kept here. Brigadier parses every relevant child
                // and keeps the best one, preferring a parse that used all the input.
                matched = child;
                reader = r;
                args = a;
                break;
            }
            if (matched == null) break;
            node = matched;
            errors = 0;
            children = node.getArguments();
            if (!reader.canRead(2)) break;
            reader.skip();
        }
        if (reader.canRead()) {
            if (errors == 1) throw lastError;
            throw new CommandSyntaxException(node == null ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, input, reader.getCursor());
        }
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException(UNKNOWN_COMMAND, input, reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** As in Brigadier: a literal naming the next word wins, otherwise the argument nodes are tried. */
    private List<ArgumentBuilder<S, ?>> relevant(List<ArgumentBuilder<S, ?>> children, StringReader reader) {
        String s = reader.getString();
        int end = s.indexOf(' ', reader.getCursor());
        String word = s.substring(reader.getCursor(), end < 0 ? s.length() : end);
        List<ArgumentBuilder<S, ?>> args = new ArrayList<>();
        for (ArgumentBuilder<S, ?> c : children) {
            if (c instanceof LiteralArgumentBuilder<?> l) {
                if (l.getLiteral().equals(word)) return List.of(c);
            } else {
                args.add(c);
            }
        }
        return args;
    }
}
