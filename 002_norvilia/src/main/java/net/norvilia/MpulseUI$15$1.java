package net.norvilia;
