[
  { "moduleId": "roadside-labs/vienna-ring-cams" },
  { "moduleId": "roadside-labs/munich-middle-ring-and-park-and-ride-sites" }
]
